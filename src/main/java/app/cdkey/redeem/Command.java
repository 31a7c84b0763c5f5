/*
 * Pairs an integer code with untyped varargs so that a command travels as one value.
 */
package app.cdkey.redeem;

public class Command {
    public int code;
    public Object[] args;

    public Command(int code, Object... args) {
        this.code = code;
        // The varargs array is stored as passed, so a caller that hands in its own array still
        // shares it.
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
