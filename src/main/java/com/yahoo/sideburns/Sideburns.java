package com.yahoo.sideburns;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

/**
 * Evaluates template strings containing {{expression}} interpolations.
 */
public class Sideburns {

    /**
     * Only innermost pairs match: braces are excluded inside, so "{{a{b}}}" finds no interpolation
     * and nested or unbalanced braces are left as literal text. Group 1 is the expression without
     * the delimiters.
     */
    private static final String INTERPOLATION_REGEXP = "\\{\\{([^{}]*)\\}\\}";

    /** Map of function names to functions */
    private ConcurrentHashMap<String, SideburnsFunction> mHelperFunctions =
            new ConcurrentHashMap<String, SideburnsFunction>();

    /** Regexp pattern used to find expressions in the template */
    private Pattern mPattern = Pattern.compile(INTERPOLATION_REGEXP);

    /** Secondary context for looking up variables */
    private Map<String, Object> mSecondaryContext = null;

    /**
     * Constructor
     */
    public Sideburns() {
        // Defaults are installed before any caller can add its own, so addHelperFunction with a
        // default name replaces the built-in.
        SideburnsHelpers.addHelpers(mHelperFunctions);
    }

    /**
     * Extend the default options by adding a function
     *
     * @param name Name of the function in the template
     * @param function Function to execute
     */
    public void addHelperFunction(String name, SideburnsFunction function) {
        // Null names or functions are ignored silently; the map would throw on either, so this
        // keeps registration from failing.
        if (name == null || function == null) {
            return;
        }
        mHelperFunctions.put(name, function);
    }

    /**
     * Evaluate an expression as a boolean operation
     *
     * @param template Template to evaluate
     * @param mainContext Primary context for looking up variables
     * @param errors List of syntax errors to be filled in
     * @param dependencies List of variables referenced by the expression
     *                     to be filled in
     * @return Result of the template as a boolean
     */
    public Boolean evaluateAsBoolean (String template,
                                      Map<String, Object> mainContext,
                                      List<String> errors,
                                      List<String> dependencies) {
        return SideburnsJavaParser.asBoolean(evaluateAsValue(template, mainContext, errors, dependencies), false);
    }

    /**
     * Evaluate an expression as a number
     *
     * @param template Template to evaluate
     * @param mainContext Primary context for looking up variables
     * @param errors List of syntax errors to be filled in
     * @param dependencies List of variables referenced by the expression
     *                     to be filled in
     * @return Result of the template as a number
     */
    public Number evaluateAsNumber(String template,
                                   Map<String, Object> mainContext,
                                   List<String> errors,
                                   List<String> dependencies) {
        return SideburnsJavaParser.asNumber(evaluateAsValue(template, mainContext, errors, dependencies));
    }

    /**
     * Evaluate an expression as a string
     *
     * @param template Template to evaluate
     * @param mainContext Primary context for looking up variables
     * @param errors List of syntax errors to be filled in
     * @param dependencies List of variables referenced by the expression
     *                     to be filled in
     * @return Result of the template as a string
     */
    public String evaluateAsString(String template,
                                   Map<String, Object> mainContext,
                                   List<String> errors,
                                   List<String> dependencies) {
        return SideburnsJavaParser.asString(evaluateAsValue(template, mainContext, errors, dependencies));
    }

    /**
     * Evaluate a template and return the result
     *
     * @param template Template to evaluate
     * @param mainContext Primary context for looking up variables
     * @param errors List of syntax errors to be filled in
     * @param dependencies List of variables referenced by the expression
     *                     to be filled in
     * @return Result of the template as an object
     */
    public Object evaluateAsValue(String template,
                                  Map<String, Object> mainContext,
                                  List<String> errors,
                                  List<String> dependencies) {
        // The builder is only used when the template holds text besides a single interpolation;
        // the whole-template case returns before anything is appended.
        StringBuilder result = new StringBuilder(template.length());
        Matcher m = mPattern.matcher(template);
        // Holds the start of the current match so the error listener, which is created once and
        // outlives each loop pass, reports positions relative to the full template. It is an
        // AtomicInteger because the anonymous listener can only capture effectively final locals.
        final AtomicInteger matchStart = new AtomicInteger(0);

        int lastEnd = 0;
        Object expressionValue = null;

        // Add extra tracking onto errors so that we can be more specific on syntax errors
        BaseErrorListener handler = new BaseErrorListener() {
            @Override
            public void syntaxError(Recognizer<?, ?> recognizer,
                                    Object offendingSymbol,
                                    int line,
                                    int charPositionInLine,
                                    String msg,
                                    RecognitionException e) {
                // With no error list supplied, syntax errors are dropped rather than reported.
                if (errors == null) {
                    return;
                }
                // The position is the match start plus the column within the expression. Since the
                // match start includes the two opening braces, "ab{{x +}}" with an error at column
                // 3 reports char 2 + 3 = 5.
                errors.add("Error at char "
                        + (matchStart.get() + charPositionInLine)
                        + ": "
                        + msg);
            }
        };
        SideburnsJavaLexer lexer;
        // One parser is reused for every interpolation; only its token stream is swapped per
        // match, so errors, dependencies, helpers and contexts are shared across all expressions
        // of one template.
        SideburnsJavaParser parser = new SideburnsJavaParser(null);
        parser.setErrors(errors);
        parser.setDependencies(dependencies);
        parser.setHelperFunctions(mHelperFunctions);
        parser.setContext(mainContext);
        // Registered on the parser once; the same listener is also added to each new lexer, so
        // lexer and parser errors use the same position offset.
        parser.addErrorListener(handler);
        // The secondary context is read at call time, so a later setSecondaryContext affects only
        // evaluations that start afterwards.
        parser.setSecondaryContext(mSecondaryContext);

        // Evaluate each interpolation in turn;
        // if there are no matches, the template is returned as-is
        while (m.find()) {

            // Build token stream against ANTLR
            lexer = new SideburnsJavaLexer(new ANTLRInputStream(m.group(1)));
            lexer.addErrorListener(handler);
            // Setting a new token stream resets the parser, which clears its syntax error count so
            // each expression is checked on its own.
            parser.setTokenStream(new CommonTokenStream(lexer));

            // Evaluate the expression
            matchStart.set(m.start());
            // Reset so a value from an earlier match cannot leak into this one when parsing
            // throws.
            expressionValue = null;
            try {
                expressionValue = parser.sideburnsExpression().value;
                // A parse with syntax errors can still yield a partial value; it is discarded so a
                // broken expression contributes nothing.
                if (parser.getNumberOfSyntaxErrors() != 0) {
                    expressionValue = null;
                }
            } catch (Exception e) {
                // Any evaluation failure, including a helper's IllegalArgumentException, is caught
                // here; the expression becomes null and evaluation continues with the next match.
                e.printStackTrace();
                if (errors != null) {
                    errors.add(e.toString());
                }
            }

            // If there is only the one expression in the template,
            // then we shortcircuit and return the value directly
            if (m.start() == 0 && m.end() == template.length()) {
                return expressionValue;
            }

            // Build the interpolation of text
            if (lastEnd < m.start()) {
                result.append(template.substring(lastEnd, m.start()));
            }
            // Null results are written as nothing, so "a{{missing}}b" becomes "ab".
            if (expressionValue != null) {
                result.append(expressionValue);
            }

            // Marks where the next literal run begins; text between matches is copied only up to
            // the next match start.
            lastEnd=m.end();
        }
        // Trailing text after the last interpolation
        if (lastEnd < template.length()) {
            result.append(template.substring(lastEnd, template.length()));
        }

        // An empty template or one without matches comes back unchanged as a string.
        return result.toString();
    }

    /**
     * Return whether or not the expression evaluates to true or false
     *
     * @param expression Expression to evaluate
     * @param mainContext Primary context for looking up variables
     * @param errors List of syntax errors to be filled in
     * @param dependencies List of variables referenced by the expression
     *                     to be filled in
     * @return Result of the expression as a boolean
     */
    public Boolean evaluateExpressionAsBoolean(String expression,
                                               Map<String, Object> mainContext,
                                               List<String> errors,
                                               List<String> dependencies) {
        return SideburnsJavaParser.asBoolean(evaluateExpressionAsValue(expression,
                mainContext,
                errors,
                dependencies), false);
    }

    /**
     * Evaluate an expression as a number
     *
     * @param expression Expression to evaluate
     * @param mainContext Primary context for looking up variables
     * @param errors List of syntax errors to be filled in
     * @param dependencies List of variables referenced by the expression
     *                     to be filled in
     * @return Result of the expression as a number
     */
    public Number evaluateExpressionAsNumber(String expression,
                                             Map<String, Object> mainContext,
                                             List<String> errors,
                                             List<String> dependencies) {
        return SideburnsJavaParser.asNumber(evaluateExpressionAsValue(expression,
                mainContext,
                errors,
                dependencies));
    }

    /**
     * Evaluate an expression as a string
     *
     * @param expression Expression to evaluate
     * @param mainContext Primary context for looking up variables
     * @param errors List of syntax errors to be filled in
     * @param dependencies List of variables referenced by the expression
     *                     to be filled in
     * @return Result of the expression as a string
     */
    public String evaluateExpressionAsString(String expression,
                                             Map<String, Object> mainContext,
                                             List<String> errors,
                                             List<String> dependencies) {
        return SideburnsJavaParser.asString(evaluateExpressionAsValue(expression,
                mainContext,
                errors,
                dependencies));
    }

    /**
     * Evaluate an expression and return the result
     *
     * @param expression Expression to evaluate
     * @param mainContext Primary context for looking up variables
     * @param errors List of syntax errors to be filled in
     * @param dependencies List of variables referenced by the expression
     *                     to be filled in
     * @return Result of the expression as an object
     */
    public Object evaluateExpressionAsValue(String expression,
                                            Map<String, Object> mainContext,
                                            List<String> errors,
                                            List<String> dependencies) {
        // Wrapping in delimiters makes the whole input one interpolation, so the raw value is
        // returned. An expression containing a brace no longer matches the pattern and is returned
        // as the literal wrapped string.
        return evaluateAsValue("{{" + expression + "}}", mainContext, errors, dependencies);
    }

    /**
     * Return true if a helper function is associated with the name
     *
     * @param name Name of function to find
     * @return True if the function exists
     */
    public boolean hasHelperFunction(String name) {
        return mHelperFunctions.containsKey(name);
    }

    /**
     * Remove helper function from function list
     *
     * @param name Name of the helper function to remove
     */
    public void removeHelperFunction(String name) {
        mHelperFunctions.remove(name);
    }

    /**
     * Set the secondary context
     *
     * @param secondaryContext Map to use as the secondary context
     */
    public void setSecondaryContext(Map<String, Object> secondaryContext) {
        mSecondaryContext = secondaryContext;
    }

    /**
     * Evaluate an expression as a boolean
     *
     * @param expression Expression to evaluate
     * @param mainContext Primary context for looking up variables
     * @param errors List of syntax errors to be filled in
     * @return Result of the expression as a boolean
     */
    public Boolean evaluateAsBoolean(String expression,
                                     Map<String, Object> mainContext,
                                     List<String> errors) {
        // Passing null dependencies; these overloads take the template form, with delimiters, not
        // a bare expression.
        return evaluateAsBoolean(expression, mainContext, errors, null);
    }

    /**
     * Evaluate an expression as a number
     *
     * @param expression Expression to evaluate
     * @param mainContext Primary context for looking up variables
     * @param errors List of syntax errors to be filled in
     * @return Result of the expression as a number
     */
    public Number evaluateAsNumber(String expression,
                                   Map<String, Object> mainContext,
                                   List<String> errors) {
        return evaluateAsNumber(expression, mainContext, errors, null);
    }

    /**
     * Evaluate an expression as a string
     *
     * @param expression Expression to evaluate
     * @param mainContext Primary context for looking up variables
     * @param errors List of syntax errors to be filled in
     * @return Result of the expression as a string
     */
    public String evaluateAsString(String expression,
                                   Map<String, Object> mainContext,
                                   List<String> errors) {
        return evaluateAsString(expression, mainContext, errors, null);
    }

    /**
     * Evaluate an expression as a boolean
     *
     * @param expression Expression to evaluate
     * @param mainContext Primary context for looking up variables
     * @return Result of the expression as a boolean
     */
    public Boolean evaluateAsBoolean(String expression,
                                     Map<String, Object> mainContext) {
        return evaluateAsBoolean(expression, mainContext, null, null);
    }

    /**
     * Evaluate an expression as a number
     *
     * @param expression Expression to evaluate
     * @param mainContext Primary context for looking up variables
     * @return Result of the expression as a number
     */
    public Number evaluateAsNumber(String expression,
                                   Map<String, Object> mainContext) {
        return evaluateAsNumber(expression, mainContext, null, null);
    }

    /**
     * Evaluate an expression as a string
     *
     * @param expression Expression to evaluate
     * @param mainContext Primary context for looking up variables
     *  @return Result of the expression as a string
     */
    public String evaluateAsString(String expression,
                                   Map<String, Object> mainContext) {
        return evaluateAsString(expression, mainContext, null, null);
    }


    /**
     * Evaluate an expression and return the result
     *
     * @param expression Expression to evaluate
     * @param mainContext Primary context for looking up variables
     * @param errors List of syntax errors to be filled in
     * @return Result of the expression as an object
     */
    public Object evaluateAsValue(String expression,
                                  Map<String, Object> mainContext,
                                  List<String> errors) {
        return evaluateAsValue(expression, mainContext, errors, null);
    }

    /**
     * Evaluate an expression and return the result
     *
     * @param expression Expression to evaluate
     * @param mainContext Primary context for looking up variables
     * @return Result of the expression as an object
     */
    public Object evaluateAsValue(String expression,
                                  Map<String, Object> mainContext) {
        return evaluateAsValue(expression, mainContext, null, null);
    }

}
