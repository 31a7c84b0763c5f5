/*
 * Turns a formula string into a small tree of nodes, each holding a current text value. The
 * constructor picks the node kind from the text and builds child nodes, coordinates or a scope
 * registration for the parts it depends on. It then computes the value once. When a dependency
 * reports a change, recalculate rebuilds the value and passes it to the node's listener. Child
 * nodes get the refresher listener, so a change deep in the tree recomputes each ancestor in turn,
 * up to the root's own listener.
 */
package app.formula.tree;

import java.util.ArrayList;

import app.formula.xml.PropertyListener;
import app.ui.animation.AnimationEngine;

public class ExpressionNode implements PropertyListener, Coordinate.WidgetListener {
    public final static int TYPE_VAR = 0;
    public final static int TYPE_CONSTANT = 1;
    public final static int TYPE_IFELSE = 2;
    public final static int TYPE_COORDINATE = 3;
    public final static int TYPE_CONCAT = 4;
    public AnimationEngine scope;
    public int kind;
    public String value;
    public String expression;
    public ArrayList<ExpressionNode> operands;
    public Coordinate reference;
    public ArrayList<Coordinate> conditions;
    public ArrayList<Object> results;
    public ResultListener listener;
    /**
     * Stays false until the constructor has set every field, so recalculate ignores callbacks that
     * coordinates or children may fire while they are still being built.
     */
    public boolean ready;

    public ExpressionNode(AnimationEngine scope, String formula, ResultListener listener) {
        this.scope = scope;
        this.expression = formula;
        this.listener = listener;
        if (formula.isEmpty()) {
            value = "";
        } else {
            char first = formula.charAt(0);
            // The ifelse test comes first, so an ifelse whose arguments contain '+' or '#' is
            // still parsed as one call rather than as a concat or coordinate.
            if (formula.startsWith("ifelse")) {
                int p0 = formula.indexOf('(');
                String name =  formula.substring(0, p0);
                ArrayList<String> params =
                        Coordinate.splitArguments(formula
                        .substring(p0 + 1, formula.length() - 1));
                if (name.equals("ifelse")) {
                    kind = TYPE_IFELSE;
                    conditions = new ArrayList<>();
                    results = new ArrayList<>();
                    // Arguments come in condition/result pairs with a trailing default; for
                    // ifelse(a,'x',b,'y','z') n is 4, so i takes 0 and 2, giving conditions a and
                    // b and results x and y, and z is added after the loop.
                    for (int i = 0, n = params.size() - 1; i < n; i += 2) {
                        conditions.add(new Coordinate(scope, null, params
                                .get(i), 0f, this, false));
                        String result = params.get(i + 1);
                        // A result holding a quote is kept as literal text with its first and last
                        // characters stripped; anything else becomes a child node that refreshes
                        // this one.
                        if (result.contains("'")) {
                            results.add(result.substring(1, result.length() - 1));
                        } else {
                            results.add(new ExpressionNode(scope, result, refresher));
                        }
                    }
                    String result = params.get(params.size() - 1);
                    if (result.contains("'")) {
                        results.add(result.substring(1, result.length() - 1));
                    } else {
                        results.add(new ExpressionNode(scope, result, refresher));
                    }
                }
            } else if (formula.contains("+")) {
                kind = TYPE_CONCAT;
                // Spaces are removed and each '+' becomes the split marker, so #a+'px' yields the
                // operands #a and 'px'; since this test precedes the quote test, a quoted constant
                // containing '+' is split as well.
                operands = parseOperands(formula.replace(" ", "").replace("+", "~"));
            } else if (first == '\'') { // constant
                kind = TYPE_CONSTANT;
                value = formula.substring(1, formula.length() - 1);
            } else if (first == '#' || first == '@') { // variable
                kind = TYPE_VAR;
                // The leading '#' or '@' is dropped and the bare name is registered with the scope
                // together with this node.
                expression = formula.substring(1);
                scope.registerReference(expression, this);
            } else if (formula.contains("#")) { // coordinate
                kind = TYPE_COORDINATE;
                reference = new Coordinate(scope, null, formula, 0f, this, false);
            } else { // must be constant
                kind = TYPE_CONSTANT;
                value = formula;
            }
        }
        ready = true;
        recalculate();
    }

    /**
     * Recomputes the node passed in, which for refresher is the node owning that listener, not the
     * child that changed.
     */
    public static void refreshParent(ExpressionNode child) {
        child.recalculate();
    }

    @Override
    public void onProperty(String coord, String ref) {
        recalculate();
    }

    @Override
    public void notifyAttributeChanged(String s, float v) {
        recalculate();
    }

    public final ArrayList<ExpressionNode> parseOperands(String formula) {
        ArrayList<ExpressionNode> expressions = new ArrayList<>();
        String[] operands = formula.split("~");
        for (int i = 0; i < operands.length; i++) {
            ExpressionNode expressionNode =
                    new ExpressionNode(scope, operands[i], refresher);
            expressions.add(expressionNode);
        }
        return expressions;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor hands it to child nodes; any child result simply recomputes this node.
     */
    public ResultListener refresher = new ResultListener() {
        @Override
        public void onResult(String result) {
            refreshParent(ExpressionNode.this);
        }
    };

    public final void recalculate() {
        if (!ready) return;
        switch (kind) {
            case TYPE_VAR:
                value = scope.propertyCache.getProperty(expression);
                break;
            case TYPE_COORDINATE:
                // The coordinate's float value is truncated to a whole number, so 3.7 becomes "3".
                value = "" + (int) reference.getValue();
                break;
            case TYPE_IFELSE:
                evaluateIfElse();
                break;
            case TYPE_CONCAT:
                value = "";
                for (ExpressionNode node : operands) {
                    value += node.getValue();
                }
                break;
        }
        // Constant nodes have no case and keep the value set at construction; the listener is told
        // on every call, even when the value has not changed.
        if (value == null) value = "";
        if (listener != null)
            listener.onResult(value);
    }

    public final void evaluateIfElse() {
        // The last result is the default; the first condition whose value is non-zero overrides
        // it, so with conditions evaluating to 0 and 2 the second result is chosen.
        int len = conditions.size();
        Object result = results.get(len);
        value = result instanceof String ? (String) result
                : ((ExpressionNode) result).getValue();
        for (int i = 0; i < len; i++) {
            if (conditions.get(i).getValue() != 0) {
                result = results.get(i);
                value =  result instanceof String ? (String) result
                        : ((ExpressionNode) result).getValue();
                break;
            }
        }
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public interface ResultListener {
        void onResult(String result);
    }
}
