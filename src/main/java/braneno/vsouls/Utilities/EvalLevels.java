package braneno.vsouls.Utilities;

/**
 * Evaluates the comparisons of requirement lines, such as "7 >= 5" for [level] and
 * "Steve == Steve" or "12 > 3" for [papi].
 */
public class EvalLevels {

    // Two-character operators come first so ">=" is not read as ">".
    private static final String[] OPERATORS = {">=", "<=", "==", "!=", ">", "<"};

    /**
     * Compares two numbers. A line that does not hold two numbers and an operator gives false.
     */
    public boolean eval(String expression) {
        return evaluate(expression, false);
    }

    /**
     * Numbers compare as numbers; other text compares as text with == and != only.
     */
    public boolean evaluateString(String expression) {
        return evaluate(expression, true);
    }

    private boolean evaluate(String expression, boolean text) {
        for (String operator : OPERATORS) {
            String[] sides = expression.split(operator, 2);
            if (sides.length == 2) {
                String left = sides[0].trim();
                String right = sides[1].trim();
                try {
                    return compare(Double.parseDouble(left), Double.parseDouble(right), operator);
                } catch (NumberFormatException e) {
                    if (text && operator.equals("==")) return left.equals(right);
                    if (text && operator.equals("!=")) return !left.equals(right);
                    return false;
                }
            }
        }
        return false;
    }

    private boolean compare(double left, double right, String operator) {
        switch (operator) {
            case ">=": return left >= right;
            case "<=": return left <= right;
            case "==": return left == right;
            case "!=": return left != right;
            case ">": return left > right;
            default: return left < right;
        }
    }
}
