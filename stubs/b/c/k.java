// Plain stand-in for the Facebook SDK's FacebookException under its shrunk name b.c.k.
package b.c;

public class k extends RuntimeException {
    public k(String message) {
        super(message);
    }
}
