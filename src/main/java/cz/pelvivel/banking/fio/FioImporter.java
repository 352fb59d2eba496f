/*
 * Turns a payment notification email into a BankStatement. The public parse methods wrap the input
 * as a MIME message, the private parse descends to a plain-text body, and doParse splits that text
 * into "key: value" pairs before picking out the amount, symbols and note by their Czech labels.
 * Mail and number-parsing failures come out as BankStatementImporterException. The Czech
 * DecimalFormat is shared by every call and DecimalFormat is not synchronized, so one instance
 * should not parse from several threads at once.
 */
package cz.pelvivel.banking.fio;

import cz.pelvivel.banking.BankStatement;
import cz.pelvivel.banking.BankStatementImporterException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public class FioImporter {

    private final Logger log = LoggerFactory.getLogger(getClass());
    private final Session session = Session.getDefaultInstance(new Properties());
    /**
     * The Czech locale reads a comma as the decimal separator.
     */
    private final DecimalFormat fmt = (DecimalFormat) NumberFormat.getInstance(new Locale("cs"));

    public FioImporter() {
        // The cast to BigDecimal in doParse depends on this setting; without it, parse returns a
        // Long or Double.
        fmt.setParseBigDecimal(true);
    }

    public BankStatement parse(InputStream is) {
        log.info("Processing message");
        Assert.notNull(is, "Input stream must not be null");
        try {
            MimeMessage msg = new MimeMessage(session, is);
            return parse(msg);
        } catch (MessagingException e) {
            throw new BankStatementImporterException("Unable to parse message", e);
        } catch (IOException e) {
            throw new BankStatementImporterException("Unable to read message content", e);
        } finally {
            try {
                // The stream is closed on success as well as on failure, so callers must not reuse
                // it.
                is.close();
            } catch (IOException ignored) {
                // ignored
            }
        }
    }

    private BankStatement parse(Part part) throws IOException, MessagingException {
        // A text body is parsed directly, and a multipart is accepted only with exactly one part,
        // which is parsed recursively.
        if (part.getContent() instanceof String) {
            String content = (String) part.getContent();
            return doParse(content);

        } else if (part.getContent() instanceof MimeMultipart) {
            MimeMultipart content = (MimeMultipart) part.getContent();
            if (content.getCount() == 1) {
                BodyPart bodyPart = content.getBodyPart(0);
                return parse(bodyPart);

            } else {
                throw new BankStatementImporterException("Invalid number of parts: " + content.getCount());
            }

        } else {
            throw new BankStatementImporterException("Unknown part " + part.getContent().getClass());
        }
    }

    public BankStatement parse(String email) {
        Assert.notNull(email, "Input must not be null");
        // The string is read as a raw MIME message with its headers, not as bare body text.
        return parse(new ByteArrayInputStream(email.getBytes(Charset.forName("UTF-8"))));
    }

    protected BankStatement doParse(String content) {
        log.debug("Message content:\n {}", content);

        boolean negate = false;

        Map<String, String> values = parseContent(content);
        String value = StringUtils.deleteWhitespace(values.get("Částka"));
        String note;
        // an outgoing payment is recorded as a negative amount
        if (values.get("Výdaj na kontě") != null) {
            note = values.get("US");
            negate = true;
        } else {
            note = values.get("Zpráva příjemci");
        }
        note = StringUtils.strip(note);

        try {
            // For example, "1 500,25" becomes "1500,25" after whitespace removal and parses to
            // 1500.25, or to -1500.25 when outgoing.
            BigDecimal amount = (BigDecimal) fmt.parse(value);
            if (negate) {
                amount = amount.negate();
            }

            String vs = values.get("VS");
            // A blank or missing VS gives null, but a non-numeric VS throws NumberFormatException,
            // which is not wrapped.
            Long v = StringUtils.isNotBlank(vs) ? Long.valueOf(StringUtils.strip(vs)) : null;
            // The date is the time of import, not a date read from the message.
            BankStatement bs = new BankStatement(new Date(), v, StringUtils.strip(values.get("SS")),
                    StringUtils.strip(values.get("KS")), amount, note);

            log.debug("Parsed {}", bs);
            return bs;
        } catch (ParseException e) {
            // The error offset points into the value after whitespace removal.
            throw new BankStatementImporterException("Unable to parse '" + value + "' at position " + e.getErrorOffset(), e);
        }
    }

    // reads "key: value" lines into an ordered map
    private Map<String, String> parseContent(String content) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        // Splitting on both CR and LF drops empty lines, so the line count in warnings skips them.
        StringTokenizer st = new StringTokenizer(content, "\r\n");
        int lines = 0;
        while (st.hasMoreTokens()) {
            lines++;
            String line = st.nextToken();
            // The limit of 2 keeps any later ": " inside the value; keys are not trimmed, and a
            // repeated key keeps its last value.
            String[] split = line.split(": ", 2);
            if (split.length != 2) {
                log.warn("Skipping line {}: {}", lines, line);
                continue;
            }
            values.put(split[0], split[1]);
        }
        return values;
    }
}
