package cz.pelvivel.banking;

/**
 * Transaction aspect used to filter transactions.
 */
public enum TransactionAspect {
    /** Filter as credit. */
    CREDIT(">"),
    /** Filter as debit. */
    DEBIT("<"),
    /** Don't use filter.*/
    ALL(null);

    private final String operator;

    /**
     * Constructor.
     * @param operator Operator bound with filter aspect.
     */
    TransactionAspect(final String operator) {
        this.operator = operator;
    }

    /**
     * Get operator.
     * @return Operator.
     */
    public String getOperator() {
        // Returns null only for ALL, so callers must check for null before applying it as a
        // filter.
        return this.operator;
    }
}
