package cz.pelvivel.banking;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Bank statement imported from a bank notification.
 */
public class BankStatement {
    private final Date date;
    private final Long variableSymbol;
    private final String specificSymbol;
    private final String constantSymbol;
    private final BigDecimal amount;
    private final String note;

    /**
     * Constructor.
     * @param date Statement date.
     * @param variableSymbol Variable symbol, may be null.
     * @param specificSymbol Specific symbol.
     * @param constantSymbol Constant symbol.
     * @param amount Amount, negative for an outgoing payment.
     * @param note Note.
     */
    public BankStatement(final Date date, final Long variableSymbol, final String specificSymbol,
            final String constantSymbol, final BigDecimal amount, final String note) {
        this.date = date;
        this.variableSymbol = variableSymbol;
        this.specificSymbol = specificSymbol;
        this.constantSymbol = constantSymbol;
        this.amount = amount;
        this.note = note;
    }

    /**
     * Get date.
     * @return Statement date.
     */
    public Date getDate() {
        return this.date;
    }

    /**
     * Get variable symbol.
     * @return Variable symbol.
     */
    public Long getVariableSymbol() {
        return this.variableSymbol;
    }

    /**
     * Get specific symbol.
     * @return Specific symbol.
     */
    public String getSpecificSymbol() {
        return this.specificSymbol;
    }

    /**
     * Get constant symbol.
     * @return Constant symbol.
     */
    public String getConstantSymbol() {
        return this.constantSymbol;
    }

    /**
     * Get amount.
     * @return Amount.
     */
    public BigDecimal getAmount() {
        return this.amount;
    }

    /**
     * Get note.
     * @return Note.
     */
    public String getNote() {
        return this.note;
    }

    @Override
    public String toString() {
        return "BankStatement[date=" + this.date + ", variableSymbol=" + this.variableSymbol
                + ", specificSymbol=" + this.specificSymbol + ", constantSymbol=" + this.constantSymbol
                + ", amount=" + this.amount + ", note=" + this.note + "]";
    }
}
