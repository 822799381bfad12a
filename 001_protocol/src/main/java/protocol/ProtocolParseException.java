/*
 * Checked error raised when a JSON record does not form a supported protocol stack.
 */
package protocol;

public class ProtocolParseException extends Exception {
    public ProtocolParseException(String msg) {
        super(msg);
    }
}
