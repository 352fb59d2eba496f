/*
 * Feeds whole e-mails to the Fio importer and checks the parsed statement: an incoming payment
 * given as a string, an outgoing one given as a UTF-8 byte stream, and rejection of a bad amount
 * or a two-part multipart message.
 */
package cz.pelvivel.banking.fio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cz.pelvivel.banking.BankStatement;
import cz.pelvivel.banking.BankStatementImporterException;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FioImporterTest {

    /**
     * The empty CRLF line ends the headers, and each test body follows it.
     */
    private static final String HEADERS = "Subject: Fio\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n";

    @Test
    public void parsesIncomingPaymentFromString() {
        // Padding and the space in "1 234,50" must be stripped, giving 1234.50.
        BankStatement bs = new FioImporter().parse(HEADERS
                + "Příjem na kontě: 2900123456\r\nČástka: 1 234,50\r\nVS: 12345\r\nSS:  11 \r\nKS: 0308 \r\n"
                + "Zpráva příjemci:  za zboží \r\n");
        assertEquals(new BigDecimal("1234.50"), bs.getAmount());
        assertEquals(Long.valueOf(12345), bs.getVariableSymbol());
        assertEquals("11", bs.getSpecificSymbol());
        assertEquals("0308", bs.getConstantSymbol());
        assertEquals("za zboží", bs.getNote());
    }

    @Test
    public void parsesOutgoingPaymentFromStream() {
        // Uses bare LF endings; an empty VS must yield null, and the US line is expected as the
        // note over the recipient message.
        String email = HEADERS + "Výdaj na kontě: 2900123456\nČástka: 99,90\nVS: \nUS: nájem\nZpráva příjemci: jiná\n";
        BankStatement bs = new FioImporter().parse(new ByteArrayInputStream(email.getBytes(StandardCharsets.UTF_8)));
        assertEquals(new BigDecimal("-99.90"), bs.getAmount());
        assertEquals("nájem", bs.getNote());
        assertNull(bs.getVariableSymbol());
    }

    @Test
    public void rejectsBadAmountAndSeveralParts() {
        assertFails(HEADERS + "Příjem na kontě: 1\nČástka: abc\n");
        assertFails("Content-Type: multipart/mixed; boundary=b\r\n\r\n--b\r\n\r\nČástka: 1\r\n--b\r\n\r\nČástka: 2\r\n--b--\r\n");
    }

    /**
     * Other exceptions escape and error the test rather than pass it.
     */
    private static void assertFails(final String email) {
        try {
            new FioImporter().parse(email);
            fail("Expected BankStatementImporterException");
        } catch (BankStatementImporterException expected) {
            // expected
        }
    }
}
