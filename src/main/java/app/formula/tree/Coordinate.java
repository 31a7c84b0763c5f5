/*
 * Parses and evaluates a small formula with a recursive-descent parser, treating every result as a
 * float where nonzero means true. The constructor registers the object with the engine for every
 * variable name in the formula, then computes the first value without telling the listener. Each
 * later variable change arrives through onProperty, which parses the whole formula again from its
 * text and pushes the new value to the single listener. Any parse or evaluation failure gives the
 * unscaled default value.
 */
package app.formula.tree;

import java.util.ArrayList;

import app.formula.xml.PropertyListener;
import app.ui.animation.AnimationEngine;

/**
 * A numeric expression bound to the engine's variables. The formula knows numbers, #name and
 * &#64;name variables, + - * / %, comparisons, && ||, !, parentheses and the functions ifelse, min,
 * max, abs, int and round. The value is recomputed whenever a variable it reads changes, and the
 * listener is then told the property name and the new value. A missing formula gives the default.
 */
public class Coordinate implements PropertyListener {

    public AnimationEngine engine;
    public String property;
    public String expression;
    public float defaultValue;
    public WidgetListener listener;
    public boolean scaled;
    public float value;

    // parser state
    private String text;
    /**
     * Shared parser cursor; text and pos are set inside compute's synchronized block so two
     * concurrent computes do not interleave.
     */
    private int pos;

    public Coordinate(AnimationEngine engine, String property, String expression, float defaultValue,
                      WidgetListener listener, boolean scaled) {
        this.engine = engine;
        this.property = property;
        this.expression = expression;
        this.defaultValue = defaultValue;
        this.listener = listener;
        this.scaled = scaled;
        if (expression != null && engine != null) {
            // Each occurrence is registered, so a name used twice is passed to registerReference
            // twice.
            for (String name : variableNames(expression)) {
                engine.registerReference(name, this);
            }
        }
        // Runs after all fields are set, because compute reads expression, engine and scaled.
        value = compute();
    }

    /**
     * Splits a comma-separated argument list at the commas that are not inside parentheses or
     * quotes, so "a,min(b,c),'d,e'" gives a, min(b,c) and 'd,e'.
     */
    public static ArrayList<String> splitArguments(String args) {
        ArrayList<String> list = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < args.length(); i++) {
            char c = args.charAt(i);
            if (c == '\'') {
                // A quote toggles quoting, so parentheses and commas inside 'd,e' are ignored.
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                list.add(args.substring(start, i).trim());
                start = i + 1;
            }
        }
        // The tail is always added, so an empty input gives one empty string.
        list.add(args.substring(start).trim());
        return list;
    }

    public static ArrayList<String> variableNames(String formula) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < formula.length(); i++) {
            char c = formula.charAt(i);
            if (c == '#' || c == '@') {
                int end = i + 1;
                while (end < formula.length() && isNameChar(formula.charAt(end))) end++;
                // A bare # or @ with no name after it is skipped.
                if (end > i + 1) names.add(formula.substring(i + 1, end));
                // Jumps past the name, and the loop's i++ then lands on the first character after
                // it.
                i = end - 1;
            }
        }
        return names;
    }

    public static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '.';
    }

    public float getValue() {
        return value;
    }

    /**
     * Returns the cached value, the same as getValue; it does not parse again.
     */
    public float evaluate() {
        return value;
    }

    /**
     * Overrides the value until a variable of the formula changes; the listener is told.
     */
    public void setValue(float newValue) {
        value = newValue;
        notifyListener();
    }

    public void bindTo(WidgetListener listener) {
        this.listener = listener;
    }

    public void addListener(WidgetListener listener) {
        // Replaces the single listener, like bindTo; only one is ever kept.
        this.listener = listener;
    }

    @Override
    public void onProperty(String name, String newValue) {
        // The changed name and value are not used; the whole formula is computed again, which also
        // drops any value set by setValue.
        value = compute();
        notifyListener();
    }

    public final void notifyListener() {
        if (listener != null) listener.notifyAttributeChanged(property, value);
    }

    public final float compute() {
        // A missing or blank formula gives the default without scaling.
        if (expression == null || expression.trim().isEmpty()) return defaultValue;
        float result;
        try {
            synchronized (this) {
                text = expression;
                pos = 0;
                result = parseOr();
            }
        } catch (RuntimeException e) {
            // Bad syntax, unknown functions, too few arguments and malformed numbers such as 1.2.3
            // all throw RuntimeExceptions and end here with the unscaled default.
            return defaultValue;
        }
        // Scaling applies only to the final result: 10 with engine.scale 1.5 gives 15.
        if (scaled && engine != null) result *= engine.scale;
        return result;
    }

    private void skip() {
        while (pos < text.length() && text.charAt(pos) == ' ') pos++;
    }

    private boolean eat(String op) {
        skip();
        // Callers try the two-character operators first, so >= is not read as > followed by =.
        if (text.startsWith(op, pos)) {
            pos += op.length();
            return true;
        }
        return false;
    }

    /**
     * Binds from loosest to tightest as ||, &&, comparisons, + and -, * / and %, unary, then
     * atoms; both sides are always evaluated, with no short-circuit.
     */
    private float parseOr() {
        float left = parseAnd();
        while (eat("||")) {
            float right = parseAnd();
            left = (left != 0 || right != 0) ? 1 : 0;
        }
        return left;
    }

    private float parseAnd() {
        float left = parseCompare();
        while (eat("&&")) {
            float right = parseCompare();
            left = (left != 0 && right != 0) ? 1 : 0;
        }
        return left;
    }

    /**
     * Comparisons chain left to right on 0/1 results: 3>2>1 is (3>2)=1, then 1>1 gives 0.
     */
    private float parseCompare() {
        float result = parseSum();
        while (true) {
            if (eat(">=")) result = result >= parseSum() ? 1 : 0;
            else if (eat("<=")) result = result <= parseSum() ? 1 : 0;
            else if (eat("==")) result = result == parseSum() ? 1 : 0;
            else if (eat("!=")) result = result != parseSum() ? 1 : 0;
            else if (eat(">")) result = result > parseSum() ? 1 : 0;
            else if (eat("<")) result = result < parseSum() ? 1 : 0;
            else return result;
        }
    }

    private float parseSum() {
        float result = parseProduct();
        while (true) {
            if (eat("+")) result += parseProduct();
            else if (eat("-")) result -= parseProduct();
            else return result;
        }
    }

    private float parseProduct() {
        // Float division or remainder by zero gives Infinity or NaN instead of throwing, so it
        // does not fall back to the default.
        float result = parseUnary();
        while (true) {
            if (eat("*")) result *= parseUnary();
            else if (eat("/")) result /= parseUnary();
            else if (eat("%")) result %= parseUnary();
            else return result;
        }
    }

    private float parseUnary() {
        // Unary minus recurses, so --2 is 2 and -#x negates the variable.
        if (eat("-")) return -parseUnary();
        if (eat("!")) return parseUnary() == 0 ? 1 : 0;
        return parseAtom();
    }

    private float parseAtom() {
        skip();
        if (pos >= text.length()) throw new IllegalArgumentException(text);
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            float inner = parseOr();
            if (!eat(")")) throw new IllegalArgumentException(text);
            return inner;
        }
        if (c == '#' || c == '@') {
            int start = ++pos;
            while (pos < text.length() && isNameChar(text.charAt(pos))) pos++;
            // Both prefixes read the same engine property cache; with no engine every variable is
            // 0.
            return toFloat(engine == null ? null : engine.propertyCache.getProperty(text.substring(start, pos)));
        }
        if (Character.isDigit(c) || c == '.') {
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
            // A leading dot is accepted, so .5 reads 0.5.
            return Float.parseFloat(text.substring(start, pos));
        }
        if (Character.isLetter(c)) {
            int start = pos;
            while (pos < text.length() && Character.isLetterOrDigit(text.charAt(pos))) pos++;
            String function = text.substring(start, pos);
            if (!eat("(")) throw new IllegalArgumentException(text);
            ArrayList<Float> args = new ArrayList<>();
            // Zero arguments are allowed here, but every known function then fails on args.get,
            // which gives the default.
            if (!eat(")")) {
                do {
                    args.add(parseOr());
                } while (eat(","));
                if (!eat(")")) throw new IllegalArgumentException(text);
            }
            return call(function, args);
        }
        throw new IllegalArgumentException(text);
    }

    private static float call(String function, ArrayList<Float> args) {
        switch (function) {
            case "ifelse":
                // ifelse(c1, v1, c2, v2, ..., otherwise): the first nonzero condition picks its value.
                for (int i = 0; i + 1 < args.size(); i += 2) {
                    if (args.get(i) != 0) return args.get(i + 1);
                }
                // With no true condition the last argument is returned: ifelse(0,5,0,7) gives 7,
                // and ifelse(0,5,9) gives 9.
                return args.get(args.size() - 1);
            case "min":
                // Extra arguments are ignored; only the first two are compared.
                return Math.min(args.get(0), args.get(1));
            case "max":
                return Math.max(args.get(0), args.get(1));
            case "abs":
                return Math.abs(args.get(0));
            case "int":
                // Truncates toward zero: int(-2.7) is -2.
                return (int) (float) args.get(0);
            case "round":
                // Math.round rounds halves up: round(2.5) is 3 and round(-2.5) is -2.
                return Math.round(args.get(0));
            default:
                throw new IllegalArgumentException(function);
        }
    }

    /**
     * A variable that is unset or not a number counts as 0.
     */
    public static float toFloat(String variableValue) {
        if (variableValue == null || variableValue.isEmpty()) return 0;
        try {
            // Surrounding spaces are trimmed, so ' 3 ' reads as 3.
            return Float.parseFloat(variableValue.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Told the property name and the new value whenever the value changes.
     */
    public interface WidgetListener {
        void notifyAttributeChanged(String property, float value);
    }
}
