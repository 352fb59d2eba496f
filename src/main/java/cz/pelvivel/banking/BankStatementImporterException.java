package cz.pelvivel.banking;

/**
 * Bank statement importer exception.
 */
public class BankStatementImporterException extends RuntimeException {
    /**
     * Constructor.
     * @param message Exception message.
     */
    public BankStatementImporterException(final String message) {
        super(message);
    }

    /**
     * Constructor.
     * @param message Exception message.
     * @param cause Exception cause.
     */
    public BankStatementImporterException(final String message, final Throwable cause) {
        // Keeps the original cause attached, so its stack trace survives when this unchecked
        // exception is rethrown.
        super(message, cause);
    }
}
