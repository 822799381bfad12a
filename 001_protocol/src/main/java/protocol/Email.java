/*
 * Wraps an email address string, orders addresses by plain string comparison and gives each an
 * identifier prefixed with its address type.
 */
package protocol;

public class Email implements Comparable {
    public static final String EMAIL_ADRESS_TYPE = "EMAIL";

    public static Email parse(String string) {
        return new Email(string);
    }

    private String email;

    public Email(String email) {
        this.email = email;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof Email) {
            Email email = (Email) o;
            return this.email.compareTo(email.email);
        }
        return 0;
    }

    @Override
    public String toString() {
        return email;
    }

    /**
     * For example, x@y yields EMAIL/x@y.
     */
    public String getId() {
        return EMAIL_ADRESS_TYPE + "/" + email;
    }
}
