import cz.pelvivel.banking.fio.FioImporter;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Imports each Fio payment e-mail file named on the command line and prints the statement.
 */
public class ImportStatement {
    public static void main(final String[] args) {
        for (String file : args) {
            try {
                System.out.println(file + ": " + new FioImporter().parse(new FileInputStream(file)));
            } catch (RuntimeException | IOException e) {
                System.out.println(file + ": " + e.getMessage());
            }
        }
    }
}
