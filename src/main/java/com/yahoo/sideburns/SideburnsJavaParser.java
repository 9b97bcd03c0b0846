// Generated from SideburnsJava.g4 (the Sideburns expression grammar, kept in notes/search) by ANTLR 4.13.2

package com.yahoo.sideburns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.antlr.v4.runtime.atn.*;
import org.antlr.v4.runtime.dfa.DFA;
import org.antlr.v4.runtime.*;
import org.antlr.v4.runtime.misc.*;
import org.antlr.v4.runtime.tree.*;
import java.util.List;
import java.util.Iterator;
import java.util.ArrayList;

@SuppressWarnings({"all", "warnings", "unchecked", "unused", "cast", "CheckReturnValue", "this-escape"})
public class SideburnsJavaParser extends Parser {
	static { RuntimeMetaData.checkVersion("4.13.2", RuntimeMetaData.VERSION); }

	protected static final DFA[] _decisionToDFA;
	protected static final PredictionContextCache _sharedContextCache =
		new PredictionContextCache();
	public static final int
		LET=1, IN=2, TRUE=3, FALSE=4, NULL=5, OR=6, AND=7, EQ=8, NEQ=9, LE=10, 
		GE=11, LT=12, GT=13, ASSIGN=14, NOT=15, QUESTION=16, COLON=17, CONCAT=18, 
		PLUS=19, MINUS=20, STAR=21, SLASH=22, PERCENT=23, DOT=24, COMMA=25, LPAREN=26, 
		RPAREN=27, LBRACKET=28, RBRACKET=29, NUMBER=30, STRING=31, IDENTIFIER=32, 
		WS=33;
	public static final int
		RULE_sideburnsExpression = 0, RULE_expression = 1, RULE_letExpression = 2, 
		RULE_ternaryExpression = 3, RULE_binaryExpression = 4, RULE_relationalOrExpression = 5, 
		RULE_relationalAndExpression = 6, RULE_relationalEqualNotEqualExpression = 7, 
		RULE_relationalGreaterLessExpression = 8, RULE_concatenationExpression = 9, 
		RULE_additiveExpression = 10, RULE_multiplicativeExpression = 11, RULE_unaryExpression = 12, 
		RULE_postfixExpression = 13, RULE_memberReference = 14, RULE_arrayReference = 15, 
		RULE_primary = 16, RULE_functionCall = 17, RULE_functionArgs = 18, RULE_expressionList = 19, 
		RULE_varReference = 20, RULE_literal = 21, RULE_booleanLiteral = 22;
	private static String[] makeRuleNames() {
		return new String[] {
			"sideburnsExpression", "expression", "letExpression", "ternaryExpression", 
			"binaryExpression", "relationalOrExpression", "relationalAndExpression", 
			"relationalEqualNotEqualExpression", "relationalGreaterLessExpression", 
			"concatenationExpression", "additiveExpression", "multiplicativeExpression", 
			"unaryExpression", "postfixExpression", "memberReference", "arrayReference", 
			"primary", "functionCall", "functionArgs", "expressionList", "varReference", 
			"literal", "booleanLiteral"
		};
	}
	public static final String[] ruleNames = makeRuleNames();

	private static String[] makeLiteralNames() {
		return new String[] {
			null, "'let'", "'in'", "'true'", "'false'", "'null'", "'||'", "'&&'", 
			"'=='", "'!='", "'<='", "'>='", "'<'", "'>'", "'='", "'!'", "'?'", "':'", 
			"'~'", "'+'", "'-'", "'*'", "'/'", "'%'", "'.'", "','", "'('", "')'", 
			"'['", "']'"
		};
	}
	private static final String[] _LITERAL_NAMES = makeLiteralNames();
	private static String[] makeSymbolicNames() {
		return new String[] {
			null, "LET", "IN", "TRUE", "FALSE", "NULL", "OR", "AND", "EQ", "NEQ", 
			"LE", "GE", "LT", "GT", "ASSIGN", "NOT", "QUESTION", "COLON", "CONCAT", 
			"PLUS", "MINUS", "STAR", "SLASH", "PERCENT", "DOT", "COMMA", "LPAREN", 
			"RPAREN", "LBRACKET", "RBRACKET", "NUMBER", "STRING", "IDENTIFIER", "WS"
		};
	}
	private static final String[] _SYMBOLIC_NAMES = makeSymbolicNames();
	public static final Vocabulary VOCABULARY = new VocabularyImpl(_LITERAL_NAMES, _SYMBOLIC_NAMES);

	/**
	 * @deprecated Use {@link #VOCABULARY} instead.
	 */
	@Deprecated
	public static final String[] tokenNames;
	static {
		tokenNames = new String[_SYMBOLIC_NAMES.length];
		for (int i = 0; i < tokenNames.length; i++) {
			tokenNames[i] = VOCABULARY.getLiteralName(i);
			if (tokenNames[i] == null) {
				tokenNames[i] = VOCABULARY.getSymbolicName(i);
			}

			if (tokenNames[i] == null) {
				tokenNames[i] = "<INVALID>";
			}
		}
	}

	@Override
	@Deprecated
	public String[] getTokenNames() {
		return tokenNames;
	}

	@Override

	public Vocabulary getVocabulary() {
		return VOCABULARY;
	}

	@Override
	public String getGrammarFileName() { return "SideburnsJava.g4"; }

	@Override
	public String[] getRuleNames() { return ruleNames; }

	@Override
	public String getSerializedATN() { return _serializedATN; }

	@Override
	public ATN getATN() { return _ATN; }


	    /** Syntax and evaluation errors are added here (when set). */
	    private List<String> errors;
	    /** The names of the variables the expression reads are added here (when set). */
	    private List<String> dependencies;
	    private Map<String, SideburnsFunction> helperFunctions;
	    private Map<String, Object> context;
	    private Map<String, Object> secondaryContext;
	    /** Names bound by let expressions, innermost last. */
	    private final List<Map<String, Object>> letScopes = new ArrayList<Map<String, Object>>();

	    public void setErrors(List<String> errors) { this.errors = errors; }
	    public void setDependencies(List<String> dependencies) { this.dependencies = dependencies; }
	    public void setHelperFunctions(Map<String, SideburnsFunction> helperFunctions) { this.helperFunctions = helperFunctions; }
	    public void setContext(Map<String, Object> context) { this.context = context; }
	    public void setSecondaryContext(Map<String, Object> secondaryContext) { this.secondaryContext = secondaryContext; }

	    private void addError(String message) {
	        if (errors != null) {
	            errors.add(message);
	        }
	    }

	    /** A name is looked up in the let scopes, then the context, then the secondary context. */
	    private Object lookup(String name) {
	        for (int i = letScopes.size() - 1; i >= 0; i--) {
	            if (letScopes.get(i).containsKey(name)) {
	                return letScopes.get(i).get(name);
	            }
	        }
	        if (dependencies != null && !dependencies.contains(name)) {
	            dependencies.add(name);
	        }
	        if (context != null && context.containsKey(name)) {
	            return context.get(name);
	        }
	        if (secondaryContext != null) {
	            return secondaryContext.get(name);
	        }
	        return null;
	    }

	    private Object callFunction(String name, List<Object> args) {
	        SideburnsFunction function = helperFunctions != null ? helperFunctions.get(name) : null;
	        if (function == null) {
	            addError("Unknown function: " + name);
	            return null;
	        }
	        try {
	            return function.invoke(context, args.toArray());
	        } catch (Exception e) {
	            addError(name + ": " + e.getMessage());
	            return null;
	        }
	    }

	    private static Object member(Object target, String name) {
	        if (target instanceof Map) {
	            return ((Map<?, ?>) target).get(name);
	        }
	        return null;
	    }

	    private static Object element(Object target, Object index) {
	        if (target instanceof List) {
	            Number n = asNumber(index);
	            if (n == null) {
	                return null;
	            }
	            int i = n.intValue();
	            List<?> list = (List<?>) target;
	            return i >= 0 && i < list.size() ? list.get(i) : null;
	        }
	        if (target instanceof Map) {
	            return ((Map<?, ?>) target).get(asString(index));
	        }
	        return null;
	    }

	    private static Object add(Object left, Object right) {
	        // "+" joins text when either side is text, else adds numbers.
	        if (left instanceof String || right instanceof String) {
	            return concat(left, right);
	        }
	        return arithmetic('+', left, right);
	    }

	    private static Object concat(Object left, Object right) {
	        String l = asString(left);
	        String r = asString(right);
	        return (l != null ? l : "") + (r != null ? r : "");
	    }

	    private static Object arithmetic(char op, Object left, Object right) {
	        Number l = asNumber(left);
	        Number r = asNumber(right);
	        if (l == null || r == null) {
	            return null;
	        }
	        double a = l.doubleValue();
	        double b = r.doubleValue();
	        switch (op) {
	            case '+': return a + b;
	            case '-': return a - b;
	            case '*': return a * b;
	            case '/': return a / b;
	            default: return a % b;
	        }
	    }

	    private static boolean isEqual(Object left, Object right) {
	        if (left == null || right == null) {
	            return left == right;
	        }
	        if (left instanceof Number && right instanceof Number) {
	            return ((Number) left).doubleValue() == ((Number) right).doubleValue();
	        }
	        if (left instanceof Number || right instanceof Number) {
	            Number l = asNumber(left);
	            Number r = asNumber(right);
	            return l != null && r != null && l.doubleValue() == r.doubleValue();
	        }
	        if (left instanceof Boolean || right instanceof Boolean) {
	            return asBoolean(left, false).equals(asBoolean(right, false));
	        }
	        return left.equals(right);
	    }

	    private static Boolean compare(String op, Object left, Object right) {
	        int result;
	        if (left instanceof String && right instanceof String) {
	            result = ((String) left).compareTo((String) right);
	        } else {
	            Number l = asNumber(left);
	            Number r = asNumber(right);
	            if (l == null || r == null) {
	                return false;
	            }
	            result = Double.compare(l.doubleValue(), r.doubleValue());
	        }
	        switch (op) {
	            case "<": return result < 0;
	            case ">": return result > 0;
	            case "<=": return result <= 0;
	            default: return result >= 0;
	        }
	    }

	    private static String unquote(String literal) {
	        StringBuilder sb = new StringBuilder(literal.length());
	        for (int i = 1; i < literal.length() - 1; i++) {
	            char c = literal.charAt(i);
	            if (c == '\\' && i + 1 < literal.length() - 1) {
	                char next = literal.charAt(++i);
	                switch (next) {
	                    case 'n': sb.append('\n'); break;
	                    case 't': sb.append('\t'); break;
	                    default: sb.append(next);
	                }
	            } else {
	                sb.append(c);
	            }
	        }
	        return sb.toString();
	    }

	    /**
	     * The truth of a value: booleans as they are, numbers when not zero, text when not empty,
	     * lists and maps when not empty; null (and other values) give defaultValue.
	     */
	    public static Boolean asBoolean(Object value, boolean defaultValue) {
	        if (value instanceof Boolean) {
	            return (Boolean) value;
	        }
	        if (value instanceof Number) {
	            return ((Number) value).doubleValue() != 0;
	        }
	        if (value instanceof String) {
	            return !((String) value).isEmpty();
	        }
	        if (value instanceof List) {
	            return !((List<?>) value).isEmpty();
	        }
	        if (value instanceof Map) {
	            return !((Map<?, ?>) value).isEmpty();
	        }
	        return defaultValue;
	    }

	    /** The number of a value: numbers as they are, text parsed, booleans as 1 or 0, else null. */
	    public static Number asNumber(Object value) {
	        if (value instanceof Number) {
	            return (Number) value;
	        }
	        if (value instanceof String) {
	            try {
	                return Double.valueOf(((String) value).trim());
	            } catch (NumberFormatException e) {
	                return null;
	            }
	        }
	        if (value instanceof Boolean) {
	            return ((Boolean) value) ? 1.0 : 0.0;
	        }
	        return null;
	    }

	    /** The text of a value; whole numbers show without a fraction ("3", not "3.0"); null stays null. */
	    public static String asString(Object value) {
	        if (value == null) {
	            return null;
	        }
	        if (value instanceof Double || value instanceof Float) {
	            double d = ((Number) value).doubleValue();
	            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
	                return String.valueOf((long) d);
	            }
	        }
	        return value.toString();
	    }

	public SideburnsJavaParser(TokenStream input) {
		super(input);
		_interp = new ParserATNSimulator(this,_ATN,_decisionToDFA,_sharedContextCache);
	}

	@SuppressWarnings("CheckReturnValue")
	public static class SideburnsExpressionContext extends ParserRuleContext {
		public Object value;
		public ExpressionContext e;
		public TerminalNode EOF() { return getToken(SideburnsJavaParser.EOF, 0); }
		public ExpressionContext expression() {
			return getRuleContext(ExpressionContext.class,0);
		}
		public SideburnsExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_sideburnsExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterSideburnsExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitSideburnsExpression(this);
		}
	}

	public final SideburnsExpressionContext sideburnsExpression() throws RecognitionException {
		SideburnsExpressionContext _localctx = new SideburnsExpressionContext(_ctx, getState());
		enterRule(_localctx, 0, RULE_sideburnsExpression);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(46);
			((SideburnsExpressionContext)_localctx).e = expression();
			setState(47);
			match(EOF);
			 ((SideburnsExpressionContext)_localctx).value =  ((SideburnsExpressionContext)_localctx).e.value; 
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ExpressionContext extends ParserRuleContext {
		public Object value;
		public LetExpressionContext l;
		public TernaryExpressionContext t;
		public LetExpressionContext letExpression() {
			return getRuleContext(LetExpressionContext.class,0);
		}
		public TernaryExpressionContext ternaryExpression() {
			return getRuleContext(TernaryExpressionContext.class,0);
		}
		public ExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_expression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitExpression(this);
		}
	}

	public final ExpressionContext expression() throws RecognitionException {
		ExpressionContext _localctx = new ExpressionContext(_ctx, getState());
		enterRule(_localctx, 2, RULE_expression);
		try {
			setState(56);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case LET:
				enterOuterAlt(_localctx, 1);
				{
				setState(50);
				((ExpressionContext)_localctx).l = letExpression();
				 ((ExpressionContext)_localctx).value =  ((ExpressionContext)_localctx).l.value; 
				}
				break;
			case TRUE:
			case FALSE:
			case NULL:
			case NOT:
			case PLUS:
			case MINUS:
			case LPAREN:
			case NUMBER:
			case STRING:
			case IDENTIFIER:
				enterOuterAlt(_localctx, 2);
				{
				setState(53);
				((ExpressionContext)_localctx).t = ternaryExpression();
				 ((ExpressionContext)_localctx).value =  ((ExpressionContext)_localctx).t.value; 
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class LetExpressionContext extends ParserRuleContext {
		public Object value;
		public Token name;
		public TernaryExpressionContext bound;
		public ExpressionContext body;
		public TerminalNode LET() { return getToken(SideburnsJavaParser.LET, 0); }
		public TerminalNode ASSIGN() { return getToken(SideburnsJavaParser.ASSIGN, 0); }
		public TerminalNode IN() { return getToken(SideburnsJavaParser.IN, 0); }
		public TerminalNode IDENTIFIER() { return getToken(SideburnsJavaParser.IDENTIFIER, 0); }
		public TernaryExpressionContext ternaryExpression() {
			return getRuleContext(TernaryExpressionContext.class,0);
		}
		public ExpressionContext expression() {
			return getRuleContext(ExpressionContext.class,0);
		}
		public LetExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_letExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterLetExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitLetExpression(this);
		}
	}

	public final LetExpressionContext letExpression() throws RecognitionException {
		LetExpressionContext _localctx = new LetExpressionContext(_ctx, getState());
		enterRule(_localctx, 4, RULE_letExpression);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(58);
			match(LET);
			setState(59);
			((LetExpressionContext)_localctx).name = match(IDENTIFIER);
			setState(60);
			match(ASSIGN);
			setState(61);
			((LetExpressionContext)_localctx).bound = ternaryExpression();
			setState(62);
			match(IN);

			          Map<String, Object> scope = new HashMap<String, Object>();
			          scope.put((((LetExpressionContext)_localctx).name!=null?((LetExpressionContext)_localctx).name.getText():null), ((LetExpressionContext)_localctx).bound.value);
			          letScopes.add(scope);
			      
			setState(64);
			((LetExpressionContext)_localctx).body = expression();

			          letScopes.remove(letScopes.size() - 1);
			          ((LetExpressionContext)_localctx).value =  ((LetExpressionContext)_localctx).body.value;
			      
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class TernaryExpressionContext extends ParserRuleContext {
		public Object value;
		public BinaryExpressionContext c;
		public ExpressionContext a;
		public ExpressionContext b;
		public BinaryExpressionContext binaryExpression() {
			return getRuleContext(BinaryExpressionContext.class,0);
		}
		public TerminalNode QUESTION() { return getToken(SideburnsJavaParser.QUESTION, 0); }
		public TerminalNode COLON() { return getToken(SideburnsJavaParser.COLON, 0); }
		public List<ExpressionContext> expression() {
			return getRuleContexts(ExpressionContext.class);
		}
		public ExpressionContext expression(int i) {
			return getRuleContext(ExpressionContext.class,i);
		}
		public TernaryExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_ternaryExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterTernaryExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitTernaryExpression(this);
		}
	}

	public final TernaryExpressionContext ternaryExpression() throws RecognitionException {
		TernaryExpressionContext _localctx = new TernaryExpressionContext(_ctx, getState());
		enterRule(_localctx, 6, RULE_ternaryExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(67);
			((TernaryExpressionContext)_localctx).c = binaryExpression();
			 ((TernaryExpressionContext)_localctx).value =  ((TernaryExpressionContext)_localctx).c.value; 
			setState(75);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if (_la==QUESTION) {
				{
				setState(69);
				match(QUESTION);
				setState(70);
				((TernaryExpressionContext)_localctx).a = expression();
				setState(71);
				match(COLON);
				setState(72);
				((TernaryExpressionContext)_localctx).b = expression();
				 ((TernaryExpressionContext)_localctx).value =  asBoolean(((TernaryExpressionContext)_localctx).c.value, false) ? ((TernaryExpressionContext)_localctx).a.value : ((TernaryExpressionContext)_localctx).b.value; 
				}
			}

			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class BinaryExpressionContext extends ParserRuleContext {
		public Object value;
		public RelationalOrExpressionContext o;
		public RelationalOrExpressionContext relationalOrExpression() {
			return getRuleContext(RelationalOrExpressionContext.class,0);
		}
		public BinaryExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_binaryExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterBinaryExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitBinaryExpression(this);
		}
	}

	public final BinaryExpressionContext binaryExpression() throws RecognitionException {
		BinaryExpressionContext _localctx = new BinaryExpressionContext(_ctx, getState());
		enterRule(_localctx, 8, RULE_binaryExpression);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(77);
			((BinaryExpressionContext)_localctx).o = relationalOrExpression();
			 ((BinaryExpressionContext)_localctx).value =  ((BinaryExpressionContext)_localctx).o.value; 
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class RelationalOrExpressionContext extends ParserRuleContext {
		public Object value;
		public RelationalAndExpressionContext l;
		public RelationalAndExpressionContext r;
		public List<RelationalAndExpressionContext> relationalAndExpression() {
			return getRuleContexts(RelationalAndExpressionContext.class);
		}
		public RelationalAndExpressionContext relationalAndExpression(int i) {
			return getRuleContext(RelationalAndExpressionContext.class,i);
		}
		public List<TerminalNode> OR() { return getTokens(SideburnsJavaParser.OR); }
		public TerminalNode OR(int i) {
			return getToken(SideburnsJavaParser.OR, i);
		}
		public RelationalOrExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_relationalOrExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterRelationalOrExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitRelationalOrExpression(this);
		}
	}

	public final RelationalOrExpressionContext relationalOrExpression() throws RecognitionException {
		RelationalOrExpressionContext _localctx = new RelationalOrExpressionContext(_ctx, getState());
		enterRule(_localctx, 10, RULE_relationalOrExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(80);
			((RelationalOrExpressionContext)_localctx).l = relationalAndExpression();
			 ((RelationalOrExpressionContext)_localctx).value =  ((RelationalOrExpressionContext)_localctx).l.value; 
			setState(88);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==OR) {
				{
				{
				setState(82);
				match(OR);
				setState(83);
				((RelationalOrExpressionContext)_localctx).r = relationalAndExpression();
				 ((RelationalOrExpressionContext)_localctx).value =  asBoolean(_localctx.value, false) || asBoolean(((RelationalOrExpressionContext)_localctx).r.value, false); 
				}
				}
				setState(90);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class RelationalAndExpressionContext extends ParserRuleContext {
		public Object value;
		public RelationalEqualNotEqualExpressionContext l;
		public RelationalEqualNotEqualExpressionContext r;
		public List<RelationalEqualNotEqualExpressionContext> relationalEqualNotEqualExpression() {
			return getRuleContexts(RelationalEqualNotEqualExpressionContext.class);
		}
		public RelationalEqualNotEqualExpressionContext relationalEqualNotEqualExpression(int i) {
			return getRuleContext(RelationalEqualNotEqualExpressionContext.class,i);
		}
		public List<TerminalNode> AND() { return getTokens(SideburnsJavaParser.AND); }
		public TerminalNode AND(int i) {
			return getToken(SideburnsJavaParser.AND, i);
		}
		public RelationalAndExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_relationalAndExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterRelationalAndExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitRelationalAndExpression(this);
		}
	}

	public final RelationalAndExpressionContext relationalAndExpression() throws RecognitionException {
		RelationalAndExpressionContext _localctx = new RelationalAndExpressionContext(_ctx, getState());
		enterRule(_localctx, 12, RULE_relationalAndExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(91);
			((RelationalAndExpressionContext)_localctx).l = relationalEqualNotEqualExpression();
			 ((RelationalAndExpressionContext)_localctx).value =  ((RelationalAndExpressionContext)_localctx).l.value; 
			setState(99);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==AND) {
				{
				{
				setState(93);
				match(AND);
				setState(94);
				((RelationalAndExpressionContext)_localctx).r = relationalEqualNotEqualExpression();
				 ((RelationalAndExpressionContext)_localctx).value =  asBoolean(_localctx.value, false) && asBoolean(((RelationalAndExpressionContext)_localctx).r.value, false); 
				}
				}
				setState(101);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class RelationalEqualNotEqualExpressionContext extends ParserRuleContext {
		public Object value;
		public RelationalGreaterLessExpressionContext l;
		public Token op;
		public RelationalGreaterLessExpressionContext r;
		public List<RelationalGreaterLessExpressionContext> relationalGreaterLessExpression() {
			return getRuleContexts(RelationalGreaterLessExpressionContext.class);
		}
		public RelationalGreaterLessExpressionContext relationalGreaterLessExpression(int i) {
			return getRuleContext(RelationalGreaterLessExpressionContext.class,i);
		}
		public List<TerminalNode> EQ() { return getTokens(SideburnsJavaParser.EQ); }
		public TerminalNode EQ(int i) {
			return getToken(SideburnsJavaParser.EQ, i);
		}
		public List<TerminalNode> NEQ() { return getTokens(SideburnsJavaParser.NEQ); }
		public TerminalNode NEQ(int i) {
			return getToken(SideburnsJavaParser.NEQ, i);
		}
		public RelationalEqualNotEqualExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_relationalEqualNotEqualExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterRelationalEqualNotEqualExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitRelationalEqualNotEqualExpression(this);
		}
	}

	public final RelationalEqualNotEqualExpressionContext relationalEqualNotEqualExpression() throws RecognitionException {
		RelationalEqualNotEqualExpressionContext _localctx = new RelationalEqualNotEqualExpressionContext(_ctx, getState());
		enterRule(_localctx, 14, RULE_relationalEqualNotEqualExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(102);
			((RelationalEqualNotEqualExpressionContext)_localctx).l = relationalGreaterLessExpression();
			 ((RelationalEqualNotEqualExpressionContext)_localctx).value =  ((RelationalEqualNotEqualExpressionContext)_localctx).l.value; 
			setState(110);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==EQ || _la==NEQ) {
				{
				{
				setState(104);
				((RelationalEqualNotEqualExpressionContext)_localctx).op = _input.LT(1);
				_la = _input.LA(1);
				if ( !(_la==EQ || _la==NEQ) ) {
					((RelationalEqualNotEqualExpressionContext)_localctx).op = (Token)_errHandler.recoverInline(this);
				}
				else {
					if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
					_errHandler.reportMatch(this);
					consume();
				}
				setState(105);
				((RelationalEqualNotEqualExpressionContext)_localctx).r = relationalGreaterLessExpression();
				 ((RelationalEqualNotEqualExpressionContext)_localctx).value =  ((((RelationalEqualNotEqualExpressionContext)_localctx).op!=null?((RelationalEqualNotEqualExpressionContext)_localctx).op.getType():0) == EQ) == isEqual(_localctx.value, ((RelationalEqualNotEqualExpressionContext)_localctx).r.value); 
				}
				}
				setState(112);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class RelationalGreaterLessExpressionContext extends ParserRuleContext {
		public Object value;
		public ConcatenationExpressionContext l;
		public Token op;
		public ConcatenationExpressionContext r;
		public List<ConcatenationExpressionContext> concatenationExpression() {
			return getRuleContexts(ConcatenationExpressionContext.class);
		}
		public ConcatenationExpressionContext concatenationExpression(int i) {
			return getRuleContext(ConcatenationExpressionContext.class,i);
		}
		public List<TerminalNode> LT() { return getTokens(SideburnsJavaParser.LT); }
		public TerminalNode LT(int i) {
			return getToken(SideburnsJavaParser.LT, i);
		}
		public List<TerminalNode> GT() { return getTokens(SideburnsJavaParser.GT); }
		public TerminalNode GT(int i) {
			return getToken(SideburnsJavaParser.GT, i);
		}
		public List<TerminalNode> LE() { return getTokens(SideburnsJavaParser.LE); }
		public TerminalNode LE(int i) {
			return getToken(SideburnsJavaParser.LE, i);
		}
		public List<TerminalNode> GE() { return getTokens(SideburnsJavaParser.GE); }
		public TerminalNode GE(int i) {
			return getToken(SideburnsJavaParser.GE, i);
		}
		public RelationalGreaterLessExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_relationalGreaterLessExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterRelationalGreaterLessExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitRelationalGreaterLessExpression(this);
		}
	}

	public final RelationalGreaterLessExpressionContext relationalGreaterLessExpression() throws RecognitionException {
		RelationalGreaterLessExpressionContext _localctx = new RelationalGreaterLessExpressionContext(_ctx, getState());
		enterRule(_localctx, 16, RULE_relationalGreaterLessExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(113);
			((RelationalGreaterLessExpressionContext)_localctx).l = concatenationExpression();
			 ((RelationalGreaterLessExpressionContext)_localctx).value =  ((RelationalGreaterLessExpressionContext)_localctx).l.value; 
			setState(121);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while ((((_la) & ~0x3f) == 0 && ((1L << _la) & 15360L) != 0)) {
				{
				{
				setState(115);
				((RelationalGreaterLessExpressionContext)_localctx).op = _input.LT(1);
				_la = _input.LA(1);
				if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & 15360L) != 0)) ) {
					((RelationalGreaterLessExpressionContext)_localctx).op = (Token)_errHandler.recoverInline(this);
				}
				else {
					if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
					_errHandler.reportMatch(this);
					consume();
				}
				setState(116);
				((RelationalGreaterLessExpressionContext)_localctx).r = concatenationExpression();
				 ((RelationalGreaterLessExpressionContext)_localctx).value =  compare((((RelationalGreaterLessExpressionContext)_localctx).op!=null?((RelationalGreaterLessExpressionContext)_localctx).op.getText():null), _localctx.value, ((RelationalGreaterLessExpressionContext)_localctx).r.value); 
				}
				}
				setState(123);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ConcatenationExpressionContext extends ParserRuleContext {
		public Object value;
		public AdditiveExpressionContext l;
		public AdditiveExpressionContext r;
		public List<AdditiveExpressionContext> additiveExpression() {
			return getRuleContexts(AdditiveExpressionContext.class);
		}
		public AdditiveExpressionContext additiveExpression(int i) {
			return getRuleContext(AdditiveExpressionContext.class,i);
		}
		public List<TerminalNode> CONCAT() { return getTokens(SideburnsJavaParser.CONCAT); }
		public TerminalNode CONCAT(int i) {
			return getToken(SideburnsJavaParser.CONCAT, i);
		}
		public ConcatenationExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_concatenationExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterConcatenationExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitConcatenationExpression(this);
		}
	}

	public final ConcatenationExpressionContext concatenationExpression() throws RecognitionException {
		ConcatenationExpressionContext _localctx = new ConcatenationExpressionContext(_ctx, getState());
		enterRule(_localctx, 18, RULE_concatenationExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(124);
			((ConcatenationExpressionContext)_localctx).l = additiveExpression();
			 ((ConcatenationExpressionContext)_localctx).value =  ((ConcatenationExpressionContext)_localctx).l.value; 
			setState(132);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==CONCAT) {
				{
				{
				setState(126);
				match(CONCAT);
				setState(127);
				((ConcatenationExpressionContext)_localctx).r = additiveExpression();
				 ((ConcatenationExpressionContext)_localctx).value =  concat(_localctx.value, ((ConcatenationExpressionContext)_localctx).r.value); 
				}
				}
				setState(134);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class AdditiveExpressionContext extends ParserRuleContext {
		public Object value;
		public MultiplicativeExpressionContext l;
		public Token op;
		public MultiplicativeExpressionContext r;
		public List<MultiplicativeExpressionContext> multiplicativeExpression() {
			return getRuleContexts(MultiplicativeExpressionContext.class);
		}
		public MultiplicativeExpressionContext multiplicativeExpression(int i) {
			return getRuleContext(MultiplicativeExpressionContext.class,i);
		}
		public List<TerminalNode> PLUS() { return getTokens(SideburnsJavaParser.PLUS); }
		public TerminalNode PLUS(int i) {
			return getToken(SideburnsJavaParser.PLUS, i);
		}
		public List<TerminalNode> MINUS() { return getTokens(SideburnsJavaParser.MINUS); }
		public TerminalNode MINUS(int i) {
			return getToken(SideburnsJavaParser.MINUS, i);
		}
		public AdditiveExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_additiveExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterAdditiveExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitAdditiveExpression(this);
		}
	}

	public final AdditiveExpressionContext additiveExpression() throws RecognitionException {
		AdditiveExpressionContext _localctx = new AdditiveExpressionContext(_ctx, getState());
		enterRule(_localctx, 20, RULE_additiveExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(135);
			((AdditiveExpressionContext)_localctx).l = multiplicativeExpression();
			 ((AdditiveExpressionContext)_localctx).value =  ((AdditiveExpressionContext)_localctx).l.value; 
			setState(143);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==PLUS || _la==MINUS) {
				{
				{
				setState(137);
				((AdditiveExpressionContext)_localctx).op = _input.LT(1);
				_la = _input.LA(1);
				if ( !(_la==PLUS || _la==MINUS) ) {
					((AdditiveExpressionContext)_localctx).op = (Token)_errHandler.recoverInline(this);
				}
				else {
					if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
					_errHandler.reportMatch(this);
					consume();
				}
				setState(138);
				((AdditiveExpressionContext)_localctx).r = multiplicativeExpression();
				 ((AdditiveExpressionContext)_localctx).value =  (((AdditiveExpressionContext)_localctx).op!=null?((AdditiveExpressionContext)_localctx).op.getType():0) == PLUS ? add(_localctx.value, ((AdditiveExpressionContext)_localctx).r.value) : arithmetic('-', _localctx.value, ((AdditiveExpressionContext)_localctx).r.value); 
				}
				}
				setState(145);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class MultiplicativeExpressionContext extends ParserRuleContext {
		public Object value;
		public UnaryExpressionContext l;
		public Token op;
		public UnaryExpressionContext r;
		public List<UnaryExpressionContext> unaryExpression() {
			return getRuleContexts(UnaryExpressionContext.class);
		}
		public UnaryExpressionContext unaryExpression(int i) {
			return getRuleContext(UnaryExpressionContext.class,i);
		}
		public List<TerminalNode> STAR() { return getTokens(SideburnsJavaParser.STAR); }
		public TerminalNode STAR(int i) {
			return getToken(SideburnsJavaParser.STAR, i);
		}
		public List<TerminalNode> SLASH() { return getTokens(SideburnsJavaParser.SLASH); }
		public TerminalNode SLASH(int i) {
			return getToken(SideburnsJavaParser.SLASH, i);
		}
		public List<TerminalNode> PERCENT() { return getTokens(SideburnsJavaParser.PERCENT); }
		public TerminalNode PERCENT(int i) {
			return getToken(SideburnsJavaParser.PERCENT, i);
		}
		public MultiplicativeExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_multiplicativeExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterMultiplicativeExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitMultiplicativeExpression(this);
		}
	}

	public final MultiplicativeExpressionContext multiplicativeExpression() throws RecognitionException {
		MultiplicativeExpressionContext _localctx = new MultiplicativeExpressionContext(_ctx, getState());
		enterRule(_localctx, 22, RULE_multiplicativeExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(146);
			((MultiplicativeExpressionContext)_localctx).l = unaryExpression();
			 ((MultiplicativeExpressionContext)_localctx).value =  ((MultiplicativeExpressionContext)_localctx).l.value; 
			setState(154);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while ((((_la) & ~0x3f) == 0 && ((1L << _la) & 14680064L) != 0)) {
				{
				{
				setState(148);
				((MultiplicativeExpressionContext)_localctx).op = _input.LT(1);
				_la = _input.LA(1);
				if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & 14680064L) != 0)) ) {
					((MultiplicativeExpressionContext)_localctx).op = (Token)_errHandler.recoverInline(this);
				}
				else {
					if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
					_errHandler.reportMatch(this);
					consume();
				}
				setState(149);
				((MultiplicativeExpressionContext)_localctx).r = unaryExpression();
				 ((MultiplicativeExpressionContext)_localctx).value =  arithmetic((((MultiplicativeExpressionContext)_localctx).op!=null?((MultiplicativeExpressionContext)_localctx).op.getText():null).charAt(0), _localctx.value, ((MultiplicativeExpressionContext)_localctx).r.value); 
				}
				}
				setState(156);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class UnaryExpressionContext extends ParserRuleContext {
		public Object value;
		public UnaryExpressionContext u;
		public PostfixExpressionContext p;
		public TerminalNode NOT() { return getToken(SideburnsJavaParser.NOT, 0); }
		public UnaryExpressionContext unaryExpression() {
			return getRuleContext(UnaryExpressionContext.class,0);
		}
		public TerminalNode MINUS() { return getToken(SideburnsJavaParser.MINUS, 0); }
		public TerminalNode PLUS() { return getToken(SideburnsJavaParser.PLUS, 0); }
		public PostfixExpressionContext postfixExpression() {
			return getRuleContext(PostfixExpressionContext.class,0);
		}
		public UnaryExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_unaryExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterUnaryExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitUnaryExpression(this);
		}
	}

	public final UnaryExpressionContext unaryExpression() throws RecognitionException {
		UnaryExpressionContext _localctx = new UnaryExpressionContext(_ctx, getState());
		enterRule(_localctx, 24, RULE_unaryExpression);
		try {
			setState(172);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case NOT:
				enterOuterAlt(_localctx, 1);
				{
				setState(157);
				match(NOT);
				setState(158);
				((UnaryExpressionContext)_localctx).u = unaryExpression();
				 ((UnaryExpressionContext)_localctx).value =  !asBoolean(((UnaryExpressionContext)_localctx).u.value, false); 
				}
				break;
			case MINUS:
				enterOuterAlt(_localctx, 2);
				{
				setState(161);
				match(MINUS);
				setState(162);
				((UnaryExpressionContext)_localctx).u = unaryExpression();
				 Number n = asNumber(((UnaryExpressionContext)_localctx).u.value); ((UnaryExpressionContext)_localctx).value =  n != null ? -n.doubleValue() : null; 
				}
				break;
			case PLUS:
				enterOuterAlt(_localctx, 3);
				{
				setState(165);
				match(PLUS);
				setState(166);
				((UnaryExpressionContext)_localctx).u = unaryExpression();
				 ((UnaryExpressionContext)_localctx).value =  asNumber(((UnaryExpressionContext)_localctx).u.value); 
				}
				break;
			case TRUE:
			case FALSE:
			case NULL:
			case LPAREN:
			case NUMBER:
			case STRING:
			case IDENTIFIER:
				enterOuterAlt(_localctx, 4);
				{
				setState(169);
				((UnaryExpressionContext)_localctx).p = postfixExpression();
				 ((UnaryExpressionContext)_localctx).value =  ((UnaryExpressionContext)_localctx).p.value; 
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class PostfixExpressionContext extends ParserRuleContext {
		public Object value;
		public PrimaryContext p;
		public MemberReferenceContext m;
		public ArrayReferenceContext a;
		public PrimaryContext primary() {
			return getRuleContext(PrimaryContext.class,0);
		}
		public List<MemberReferenceContext> memberReference() {
			return getRuleContexts(MemberReferenceContext.class);
		}
		public MemberReferenceContext memberReference(int i) {
			return getRuleContext(MemberReferenceContext.class,i);
		}
		public List<ArrayReferenceContext> arrayReference() {
			return getRuleContexts(ArrayReferenceContext.class);
		}
		public ArrayReferenceContext arrayReference(int i) {
			return getRuleContext(ArrayReferenceContext.class,i);
		}
		public PostfixExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_postfixExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterPostfixExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitPostfixExpression(this);
		}
	}

	public final PostfixExpressionContext postfixExpression() throws RecognitionException {
		PostfixExpressionContext _localctx = new PostfixExpressionContext(_ctx, getState());
		enterRule(_localctx, 26, RULE_postfixExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(174);
			((PostfixExpressionContext)_localctx).p = primary();
			 ((PostfixExpressionContext)_localctx).value =  ((PostfixExpressionContext)_localctx).p.value; 
			setState(184);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==DOT || _la==LBRACKET) {
				{
				setState(182);
				_errHandler.sync(this);
				switch (_input.LA(1)) {
				case DOT:
					{
					setState(176);
					((PostfixExpressionContext)_localctx).m = memberReference();
					 ((PostfixExpressionContext)_localctx).value =  member(_localctx.value, ((PostfixExpressionContext)_localctx).m.name); 
					}
					break;
				case LBRACKET:
					{
					setState(179);
					((PostfixExpressionContext)_localctx).a = arrayReference();
					 ((PostfixExpressionContext)_localctx).value =  element(_localctx.value, ((PostfixExpressionContext)_localctx).a.index); 
					}
					break;
				default:
					throw new NoViableAltException(this);
				}
				}
				setState(186);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class MemberReferenceContext extends ParserRuleContext {
		public String name;
		public Token id;
		public TerminalNode DOT() { return getToken(SideburnsJavaParser.DOT, 0); }
		public TerminalNode IDENTIFIER() { return getToken(SideburnsJavaParser.IDENTIFIER, 0); }
		public MemberReferenceContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_memberReference; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterMemberReference(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitMemberReference(this);
		}
	}

	public final MemberReferenceContext memberReference() throws RecognitionException {
		MemberReferenceContext _localctx = new MemberReferenceContext(_ctx, getState());
		enterRule(_localctx, 28, RULE_memberReference);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(187);
			match(DOT);
			setState(188);
			((MemberReferenceContext)_localctx).id = match(IDENTIFIER);
			 ((MemberReferenceContext)_localctx).name =  (((MemberReferenceContext)_localctx).id!=null?((MemberReferenceContext)_localctx).id.getText():null); 
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ArrayReferenceContext extends ParserRuleContext {
		public Object index;
		public ExpressionContext e;
		public TerminalNode LBRACKET() { return getToken(SideburnsJavaParser.LBRACKET, 0); }
		public TerminalNode RBRACKET() { return getToken(SideburnsJavaParser.RBRACKET, 0); }
		public ExpressionContext expression() {
			return getRuleContext(ExpressionContext.class,0);
		}
		public ArrayReferenceContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_arrayReference; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterArrayReference(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitArrayReference(this);
		}
	}

	public final ArrayReferenceContext arrayReference() throws RecognitionException {
		ArrayReferenceContext _localctx = new ArrayReferenceContext(_ctx, getState());
		enterRule(_localctx, 30, RULE_arrayReference);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(191);
			match(LBRACKET);
			setState(192);
			((ArrayReferenceContext)_localctx).e = expression();
			setState(193);
			match(RBRACKET);
			 ((ArrayReferenceContext)_localctx).index =  ((ArrayReferenceContext)_localctx).e.value; 
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class PrimaryContext extends ParserRuleContext {
		public Object value;
		public ExpressionContext e;
		public FunctionCallContext f;
		public VarReferenceContext v;
		public LiteralContext l;
		public TerminalNode LPAREN() { return getToken(SideburnsJavaParser.LPAREN, 0); }
		public TerminalNode RPAREN() { return getToken(SideburnsJavaParser.RPAREN, 0); }
		public ExpressionContext expression() {
			return getRuleContext(ExpressionContext.class,0);
		}
		public FunctionCallContext functionCall() {
			return getRuleContext(FunctionCallContext.class,0);
		}
		public VarReferenceContext varReference() {
			return getRuleContext(VarReferenceContext.class,0);
		}
		public LiteralContext literal() {
			return getRuleContext(LiteralContext.class,0);
		}
		public PrimaryContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_primary; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterPrimary(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitPrimary(this);
		}
	}

	public final PrimaryContext primary() throws RecognitionException {
		PrimaryContext _localctx = new PrimaryContext(_ctx, getState());
		enterRule(_localctx, 32, RULE_primary);
		try {
			setState(210);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,12,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(196);
				match(LPAREN);
				setState(197);
				((PrimaryContext)_localctx).e = expression();
				setState(198);
				match(RPAREN);
				 ((PrimaryContext)_localctx).value =  ((PrimaryContext)_localctx).e.value; 
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(201);
				((PrimaryContext)_localctx).f = functionCall();
				 ((PrimaryContext)_localctx).value =  ((PrimaryContext)_localctx).f.value; 
				}
				break;
			case 3:
				enterOuterAlt(_localctx, 3);
				{
				setState(204);
				((PrimaryContext)_localctx).v = varReference();
				 ((PrimaryContext)_localctx).value =  ((PrimaryContext)_localctx).v.value; 
				}
				break;
			case 4:
				enterOuterAlt(_localctx, 4);
				{
				setState(207);
				((PrimaryContext)_localctx).l = literal();
				 ((PrimaryContext)_localctx).value =  ((PrimaryContext)_localctx).l.value; 
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class FunctionCallContext extends ParserRuleContext {
		public Object value;
		public Token name;
		public FunctionArgsContext a;
		public TerminalNode LPAREN() { return getToken(SideburnsJavaParser.LPAREN, 0); }
		public TerminalNode RPAREN() { return getToken(SideburnsJavaParser.RPAREN, 0); }
		public TerminalNode IDENTIFIER() { return getToken(SideburnsJavaParser.IDENTIFIER, 0); }
		public FunctionArgsContext functionArgs() {
			return getRuleContext(FunctionArgsContext.class,0);
		}
		public FunctionCallContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_functionCall; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterFunctionCall(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitFunctionCall(this);
		}
	}

	public final FunctionCallContext functionCall() throws RecognitionException {
		FunctionCallContext _localctx = new FunctionCallContext(_ctx, getState());
		enterRule(_localctx, 34, RULE_functionCall);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(212);
			((FunctionCallContext)_localctx).name = match(IDENTIFIER);
			setState(213);
			match(LPAREN);
			setState(215);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if ((((_la) & ~0x3f) == 0 && ((1L << _la) & 7584907322L) != 0)) {
				{
				setState(214);
				((FunctionCallContext)_localctx).a = functionArgs();
				}
			}

			setState(217);
			match(RPAREN);
			 ((FunctionCallContext)_localctx).value =  callFunction((((FunctionCallContext)_localctx).name!=null?((FunctionCallContext)_localctx).name.getText():null), _localctx.a != null ? ((FunctionCallContext)_localctx).a.values : new ArrayList<Object>()); 
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class FunctionArgsContext extends ParserRuleContext {
		public List<Object> values;
		public ExpressionListContext l;
		public ExpressionListContext expressionList() {
			return getRuleContext(ExpressionListContext.class,0);
		}
		public FunctionArgsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_functionArgs; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterFunctionArgs(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitFunctionArgs(this);
		}
	}

	public final FunctionArgsContext functionArgs() throws RecognitionException {
		FunctionArgsContext _localctx = new FunctionArgsContext(_ctx, getState());
		enterRule(_localctx, 36, RULE_functionArgs);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(220);
			((FunctionArgsContext)_localctx).l = expressionList();
			 ((FunctionArgsContext)_localctx).values =  ((FunctionArgsContext)_localctx).l.values; 
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ExpressionListContext extends ParserRuleContext {
		public List<Object> values;
		public ExpressionContext e;
		public ExpressionContext n;
		public List<ExpressionContext> expression() {
			return getRuleContexts(ExpressionContext.class);
		}
		public ExpressionContext expression(int i) {
			return getRuleContext(ExpressionContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(SideburnsJavaParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(SideburnsJavaParser.COMMA, i);
		}
		public ExpressionListContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_expressionList; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterExpressionList(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitExpressionList(this);
		}
	}

	public final ExpressionListContext expressionList() throws RecognitionException {
		ExpressionListContext _localctx = new ExpressionListContext(_ctx, getState());
		enterRule(_localctx, 38, RULE_expressionList);
		 ((ExpressionListContext)_localctx).values =  new ArrayList<Object>(); 
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(223);
			((ExpressionListContext)_localctx).e = expression();
			 _localctx.values.add(((ExpressionListContext)_localctx).e.value); 
			setState(231);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==COMMA) {
				{
				{
				setState(225);
				match(COMMA);
				setState(226);
				((ExpressionListContext)_localctx).n = expression();
				 _localctx.values.add(((ExpressionListContext)_localctx).n.value); 
				}
				}
				setState(233);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class VarReferenceContext extends ParserRuleContext {
		public Object value;
		public Token id;
		public TerminalNode IDENTIFIER() { return getToken(SideburnsJavaParser.IDENTIFIER, 0); }
		public VarReferenceContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_varReference; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterVarReference(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitVarReference(this);
		}
	}

	public final VarReferenceContext varReference() throws RecognitionException {
		VarReferenceContext _localctx = new VarReferenceContext(_ctx, getState());
		enterRule(_localctx, 40, RULE_varReference);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(234);
			((VarReferenceContext)_localctx).id = match(IDENTIFIER);
			 ((VarReferenceContext)_localctx).value =  lookup((((VarReferenceContext)_localctx).id!=null?((VarReferenceContext)_localctx).id.getText():null)); 
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class LiteralContext extends ParserRuleContext {
		public Object value;
		public Token s;
		public Token n;
		public BooleanLiteralContext b;
		public TerminalNode STRING() { return getToken(SideburnsJavaParser.STRING, 0); }
		public TerminalNode NUMBER() { return getToken(SideburnsJavaParser.NUMBER, 0); }
		public BooleanLiteralContext booleanLiteral() {
			return getRuleContext(BooleanLiteralContext.class,0);
		}
		public TerminalNode NULL() { return getToken(SideburnsJavaParser.NULL, 0); }
		public LiteralContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_literal; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterLiteral(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitLiteral(this);
		}
	}

	public final LiteralContext literal() throws RecognitionException {
		LiteralContext _localctx = new LiteralContext(_ctx, getState());
		enterRule(_localctx, 42, RULE_literal);
		try {
			setState(246);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case STRING:
				enterOuterAlt(_localctx, 1);
				{
				setState(237);
				((LiteralContext)_localctx).s = match(STRING);
				 ((LiteralContext)_localctx).value =  unquote((((LiteralContext)_localctx).s!=null?((LiteralContext)_localctx).s.getText():null)); 
				}
				break;
			case NUMBER:
				enterOuterAlt(_localctx, 2);
				{
				setState(239);
				((LiteralContext)_localctx).n = match(NUMBER);
				 ((LiteralContext)_localctx).value =  Double.valueOf((((LiteralContext)_localctx).n!=null?((LiteralContext)_localctx).n.getText():null)); 
				}
				break;
			case TRUE:
			case FALSE:
				enterOuterAlt(_localctx, 3);
				{
				setState(241);
				((LiteralContext)_localctx).b = booleanLiteral();
				 ((LiteralContext)_localctx).value =  ((LiteralContext)_localctx).b.value; 
				}
				break;
			case NULL:
				enterOuterAlt(_localctx, 4);
				{
				setState(244);
				match(NULL);
				 ((LiteralContext)_localctx).value =  null; 
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class BooleanLiteralContext extends ParserRuleContext {
		public Boolean value;
		public TerminalNode TRUE() { return getToken(SideburnsJavaParser.TRUE, 0); }
		public TerminalNode FALSE() { return getToken(SideburnsJavaParser.FALSE, 0); }
		public BooleanLiteralContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_booleanLiteral; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).enterBooleanLiteral(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof SideburnsJavaListener ) ((SideburnsJavaListener)listener).exitBooleanLiteral(this);
		}
	}

	public final BooleanLiteralContext booleanLiteral() throws RecognitionException {
		BooleanLiteralContext _localctx = new BooleanLiteralContext(_ctx, getState());
		enterRule(_localctx, 44, RULE_booleanLiteral);
		try {
			setState(252);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case TRUE:
				enterOuterAlt(_localctx, 1);
				{
				setState(248);
				match(TRUE);
				 ((BooleanLiteralContext)_localctx).value =  Boolean.TRUE; 
				}
				break;
			case FALSE:
				enterOuterAlt(_localctx, 2);
				{
				setState(250);
				match(FALSE);
				 ((BooleanLiteralContext)_localctx).value =  Boolean.FALSE; 
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static final String _serializedATN =
		"\u0004\u0001!\u00ff\u0002\u0000\u0007\u0000\u0002\u0001\u0007\u0001\u0002"+
		"\u0002\u0007\u0002\u0002\u0003\u0007\u0003\u0002\u0004\u0007\u0004\u0002"+
		"\u0005\u0007\u0005\u0002\u0006\u0007\u0006\u0002\u0007\u0007\u0007\u0002"+
		"\b\u0007\b\u0002\t\u0007\t\u0002\n\u0007\n\u0002\u000b\u0007\u000b\u0002"+
		"\f\u0007\f\u0002\r\u0007\r\u0002\u000e\u0007\u000e\u0002\u000f\u0007\u000f"+
		"\u0002\u0010\u0007\u0010\u0002\u0011\u0007\u0011\u0002\u0012\u0007\u0012"+
		"\u0002\u0013\u0007\u0013\u0002\u0014\u0007\u0014\u0002\u0015\u0007\u0015"+
		"\u0002\u0016\u0007\u0016\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000"+
		"\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"+
		"\u0003\u00019\b\u0001\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002"+
		"\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0002\u0001\u0003"+
		"\u0001\u0003\u0001\u0003\u0001\u0003\u0001\u0003\u0001\u0003\u0001\u0003"+
		"\u0001\u0003\u0003\u0003L\b\u0003\u0001\u0004\u0001\u0004\u0001\u0004"+
		"\u0001\u0005\u0001\u0005\u0001\u0005\u0001\u0005\u0001\u0005\u0001\u0005"+
		"\u0005\u0005W\b\u0005\n\u0005\f\u0005Z\t\u0005\u0001\u0006\u0001\u0006"+
		"\u0001\u0006\u0001\u0006\u0001\u0006\u0001\u0006\u0005\u0006b\b\u0006"+
		"\n\u0006\f\u0006e\t\u0006\u0001\u0007\u0001\u0007\u0001\u0007\u0001\u0007"+
		"\u0001\u0007\u0001\u0007\u0005\u0007m\b\u0007\n\u0007\f\u0007p\t\u0007"+
		"\u0001\b\u0001\b\u0001\b\u0001\b\u0001\b\u0001\b\u0005\bx\b\b\n\b\f\b"+
		"{\t\b\u0001\t\u0001\t\u0001\t\u0001\t\u0001\t\u0001\t\u0005\t\u0083\b"+
		"\t\n\t\f\t\u0086\t\t\u0001\n\u0001\n\u0001\n\u0001\n\u0001\n\u0001\n\u0005"+
		"\n\u008e\b\n\n\n\f\n\u0091\t\n\u0001\u000b\u0001\u000b\u0001\u000b\u0001"+
		"\u000b\u0001\u000b\u0001\u000b\u0005\u000b\u0099\b\u000b\n\u000b\f\u000b"+
		"\u009c\t\u000b\u0001\f\u0001\f\u0001\f\u0001\f\u0001\f\u0001\f\u0001\f"+
		"\u0001\f\u0001\f\u0001\f\u0001\f\u0001\f\u0001\f\u0001\f\u0001\f\u0003"+
		"\f\u00ad\b\f\u0001\r\u0001\r\u0001\r\u0001\r\u0001\r\u0001\r\u0001\r\u0001"+
		"\r\u0005\r\u00b7\b\r\n\r\f\r\u00ba\t\r\u0001\u000e\u0001\u000e\u0001\u000e"+
		"\u0001\u000e\u0001\u000f\u0001\u000f\u0001\u000f\u0001\u000f\u0001\u000f"+
		"\u0001\u0010\u0001\u0010\u0001\u0010\u0001\u0010\u0001\u0010\u0001\u0010"+
		"\u0001\u0010\u0001\u0010\u0001\u0010\u0001\u0010\u0001\u0010\u0001\u0010"+
		"\u0001\u0010\u0001\u0010\u0003\u0010\u00d3\b\u0010\u0001\u0011\u0001\u0011"+
		"\u0001\u0011\u0003\u0011\u00d8\b\u0011\u0001\u0011\u0001\u0011\u0001\u0011"+
		"\u0001\u0012\u0001\u0012\u0001\u0012\u0001\u0013\u0001\u0013\u0001\u0013"+
		"\u0001\u0013\u0001\u0013\u0001\u0013\u0005\u0013\u00e6\b\u0013\n\u0013"+
		"\f\u0013\u00e9\t\u0013\u0001\u0014\u0001\u0014\u0001\u0014\u0001\u0015"+
		"\u0001\u0015\u0001\u0015\u0001\u0015\u0001\u0015\u0001\u0015\u0001\u0015"+
		"\u0001\u0015\u0001\u0015\u0003\u0015\u00f7\b\u0015\u0001\u0016\u0001\u0016"+
		"\u0001\u0016\u0001\u0016\u0003\u0016\u00fd\b\u0016\u0001\u0016\u0000\u0000"+
		"\u0017\u0000\u0002\u0004\u0006\b\n\f\u000e\u0010\u0012\u0014\u0016\u0018"+
		"\u001a\u001c\u001e \"$&(*,\u0000\u0004\u0001\u0000\b\t\u0001\u0000\n\r"+
		"\u0001\u0000\u0013\u0014\u0001\u0000\u0015\u0017\u00fe\u0000.\u0001\u0000"+
		"\u0000\u0000\u00028\u0001\u0000\u0000\u0000\u0004:\u0001\u0000\u0000\u0000"+
		"\u0006C\u0001\u0000\u0000\u0000\bM\u0001\u0000\u0000\u0000\nP\u0001\u0000"+
		"\u0000\u0000\f[\u0001\u0000\u0000\u0000\u000ef\u0001\u0000\u0000\u0000"+
		"\u0010q\u0001\u0000\u0000\u0000\u0012|\u0001\u0000\u0000\u0000\u0014\u0087"+
		"\u0001\u0000\u0000\u0000\u0016\u0092\u0001\u0000\u0000\u0000\u0018\u00ac"+
		"\u0001\u0000\u0000\u0000\u001a\u00ae\u0001\u0000\u0000\u0000\u001c\u00bb"+
		"\u0001\u0000\u0000\u0000\u001e\u00bf\u0001\u0000\u0000\u0000 \u00d2\u0001"+
		"\u0000\u0000\u0000\"\u00d4\u0001\u0000\u0000\u0000$\u00dc\u0001\u0000"+
		"\u0000\u0000&\u00df\u0001\u0000\u0000\u0000(\u00ea\u0001\u0000\u0000\u0000"+
		"*\u00f6\u0001\u0000\u0000\u0000,\u00fc\u0001\u0000\u0000\u0000./\u0003"+
		"\u0002\u0001\u0000/0\u0005\u0000\u0000\u000101\u0006\u0000\uffff\uffff"+
		"\u00001\u0001\u0001\u0000\u0000\u000023\u0003\u0004\u0002\u000034\u0006"+
		"\u0001\uffff\uffff\u000049\u0001\u0000\u0000\u000056\u0003\u0006\u0003"+
		"\u000067\u0006\u0001\uffff\uffff\u000079\u0001\u0000\u0000\u000082\u0001"+
		"\u0000\u0000\u000085\u0001\u0000\u0000\u00009\u0003\u0001\u0000\u0000"+
		"\u0000:;\u0005\u0001\u0000\u0000;<\u0005 \u0000\u0000<=\u0005\u000e\u0000"+
		"\u0000=>\u0003\u0006\u0003\u0000>?\u0005\u0002\u0000\u0000?@\u0006\u0002"+
		"\uffff\uffff\u0000@A\u0003\u0002\u0001\u0000AB\u0006\u0002\uffff\uffff"+
		"\u0000B\u0005\u0001\u0000\u0000\u0000CD\u0003\b\u0004\u0000DK\u0006\u0003"+
		"\uffff\uffff\u0000EF\u0005\u0010\u0000\u0000FG\u0003\u0002\u0001\u0000"+
		"GH\u0005\u0011\u0000\u0000HI\u0003\u0002\u0001\u0000IJ\u0006\u0003\uffff"+
		"\uffff\u0000JL\u0001\u0000\u0000\u0000KE\u0001\u0000\u0000\u0000KL\u0001"+
		"\u0000\u0000\u0000L\u0007\u0001\u0000\u0000\u0000MN\u0003\n\u0005\u0000"+
		"NO\u0006\u0004\uffff\uffff\u0000O\t\u0001\u0000\u0000\u0000PQ\u0003\f"+
		"\u0006\u0000QX\u0006\u0005\uffff\uffff\u0000RS\u0005\u0006\u0000\u0000"+
		"ST\u0003\f\u0006\u0000TU\u0006\u0005\uffff\uffff\u0000UW\u0001\u0000\u0000"+
		"\u0000VR\u0001\u0000\u0000\u0000WZ\u0001\u0000\u0000\u0000XV\u0001\u0000"+
		"\u0000\u0000XY\u0001\u0000\u0000\u0000Y\u000b\u0001\u0000\u0000\u0000"+
		"ZX\u0001\u0000\u0000\u0000[\\\u0003\u000e\u0007\u0000\\c\u0006\u0006\uffff"+
		"\uffff\u0000]^\u0005\u0007\u0000\u0000^_\u0003\u000e\u0007\u0000_`\u0006"+
		"\u0006\uffff\uffff\u0000`b\u0001\u0000\u0000\u0000a]\u0001\u0000\u0000"+
		"\u0000be\u0001\u0000\u0000\u0000ca\u0001\u0000\u0000\u0000cd\u0001\u0000"+
		"\u0000\u0000d\r\u0001\u0000\u0000\u0000ec\u0001\u0000\u0000\u0000fg\u0003"+
		"\u0010\b\u0000gn\u0006\u0007\uffff\uffff\u0000hi\u0007\u0000\u0000\u0000"+
		"ij\u0003\u0010\b\u0000jk\u0006\u0007\uffff\uffff\u0000km\u0001\u0000\u0000"+
		"\u0000lh\u0001\u0000\u0000\u0000mp\u0001\u0000\u0000\u0000nl\u0001\u0000"+
		"\u0000\u0000no\u0001\u0000\u0000\u0000o\u000f\u0001\u0000\u0000\u0000"+
		"pn\u0001\u0000\u0000\u0000qr\u0003\u0012\t\u0000ry\u0006\b\uffff\uffff"+
		"\u0000st\u0007\u0001\u0000\u0000tu\u0003\u0012\t\u0000uv\u0006\b\uffff"+
		"\uffff\u0000vx\u0001\u0000\u0000\u0000ws\u0001\u0000\u0000\u0000x{\u0001"+
		"\u0000\u0000\u0000yw\u0001\u0000\u0000\u0000yz\u0001\u0000\u0000\u0000"+
		"z\u0011\u0001\u0000\u0000\u0000{y\u0001\u0000\u0000\u0000|}\u0003\u0014"+
		"\n\u0000}\u0084\u0006\t\uffff\uffff\u0000~\u007f\u0005\u0012\u0000\u0000"+
		"\u007f\u0080\u0003\u0014\n\u0000\u0080\u0081\u0006\t\uffff\uffff\u0000"+
		"\u0081\u0083\u0001\u0000\u0000\u0000\u0082~\u0001\u0000\u0000\u0000\u0083"+
		"\u0086\u0001\u0000\u0000\u0000\u0084\u0082\u0001\u0000\u0000\u0000\u0084"+
		"\u0085\u0001\u0000\u0000\u0000\u0085\u0013\u0001\u0000\u0000\u0000\u0086"+
		"\u0084\u0001\u0000\u0000\u0000\u0087\u0088\u0003\u0016\u000b\u0000\u0088"+
		"\u008f\u0006\n\uffff\uffff\u0000\u0089\u008a\u0007\u0002\u0000\u0000\u008a"+
		"\u008b\u0003\u0016\u000b\u0000\u008b\u008c\u0006\n\uffff\uffff\u0000\u008c"+
		"\u008e\u0001\u0000\u0000\u0000\u008d\u0089\u0001\u0000\u0000\u0000\u008e"+
		"\u0091\u0001\u0000\u0000\u0000\u008f\u008d\u0001\u0000\u0000\u0000\u008f"+
		"\u0090\u0001\u0000\u0000\u0000\u0090\u0015\u0001\u0000\u0000\u0000\u0091"+
		"\u008f\u0001\u0000\u0000\u0000\u0092\u0093\u0003\u0018\f\u0000\u0093\u009a"+
		"\u0006\u000b\uffff\uffff\u0000\u0094\u0095\u0007\u0003\u0000\u0000\u0095"+
		"\u0096\u0003\u0018\f\u0000\u0096\u0097\u0006\u000b\uffff\uffff\u0000\u0097"+
		"\u0099\u0001\u0000\u0000\u0000\u0098\u0094\u0001\u0000\u0000\u0000\u0099"+
		"\u009c\u0001\u0000\u0000\u0000\u009a\u0098\u0001\u0000\u0000\u0000\u009a"+
		"\u009b\u0001\u0000\u0000\u0000\u009b\u0017\u0001\u0000\u0000\u0000\u009c"+
		"\u009a\u0001\u0000\u0000\u0000\u009d\u009e\u0005\u000f\u0000\u0000\u009e"+
		"\u009f\u0003\u0018\f\u0000\u009f\u00a0\u0006\f\uffff\uffff\u0000\u00a0"+
		"\u00ad\u0001\u0000\u0000\u0000\u00a1\u00a2\u0005\u0014\u0000\u0000\u00a2"+
		"\u00a3\u0003\u0018\f\u0000\u00a3\u00a4\u0006\f\uffff\uffff\u0000\u00a4"+
		"\u00ad\u0001\u0000\u0000\u0000\u00a5\u00a6\u0005\u0013\u0000\u0000\u00a6"+
		"\u00a7\u0003\u0018\f\u0000\u00a7\u00a8\u0006\f\uffff\uffff\u0000\u00a8"+
		"\u00ad\u0001\u0000\u0000\u0000\u00a9\u00aa\u0003\u001a\r\u0000\u00aa\u00ab"+
		"\u0006\f\uffff\uffff\u0000\u00ab\u00ad\u0001\u0000\u0000\u0000\u00ac\u009d"+
		"\u0001\u0000\u0000\u0000\u00ac\u00a1\u0001\u0000\u0000\u0000\u00ac\u00a5"+
		"\u0001\u0000\u0000\u0000\u00ac\u00a9\u0001\u0000\u0000\u0000\u00ad\u0019"+
		"\u0001\u0000\u0000\u0000\u00ae\u00af\u0003 \u0010\u0000\u00af\u00b8\u0006"+
		"\r\uffff\uffff\u0000\u00b0\u00b1\u0003\u001c\u000e\u0000\u00b1\u00b2\u0006"+
		"\r\uffff\uffff\u0000\u00b2\u00b7\u0001\u0000\u0000\u0000\u00b3\u00b4\u0003"+
		"\u001e\u000f\u0000\u00b4\u00b5\u0006\r\uffff\uffff\u0000\u00b5\u00b7\u0001"+
		"\u0000\u0000\u0000\u00b6\u00b0\u0001\u0000\u0000\u0000\u00b6\u00b3\u0001"+
		"\u0000\u0000\u0000\u00b7\u00ba\u0001\u0000\u0000\u0000\u00b8\u00b6\u0001"+
		"\u0000\u0000\u0000\u00b8\u00b9\u0001\u0000\u0000\u0000\u00b9\u001b\u0001"+
		"\u0000\u0000\u0000\u00ba\u00b8\u0001\u0000\u0000\u0000\u00bb\u00bc\u0005"+
		"\u0018\u0000\u0000\u00bc\u00bd\u0005 \u0000\u0000\u00bd\u00be\u0006\u000e"+
		"\uffff\uffff\u0000\u00be\u001d\u0001\u0000\u0000\u0000\u00bf\u00c0\u0005"+
		"\u001c\u0000\u0000\u00c0\u00c1\u0003\u0002\u0001\u0000\u00c1\u00c2\u0005"+
		"\u001d\u0000\u0000\u00c2\u00c3\u0006\u000f\uffff\uffff\u0000\u00c3\u001f"+
		"\u0001\u0000\u0000\u0000\u00c4\u00c5\u0005\u001a\u0000\u0000\u00c5\u00c6"+
		"\u0003\u0002\u0001\u0000\u00c6\u00c7\u0005\u001b\u0000\u0000\u00c7\u00c8"+
		"\u0006\u0010\uffff\uffff\u0000\u00c8\u00d3\u0001\u0000\u0000\u0000\u00c9"+
		"\u00ca\u0003\"\u0011\u0000\u00ca\u00cb\u0006\u0010\uffff\uffff\u0000\u00cb"+
		"\u00d3\u0001\u0000\u0000\u0000\u00cc\u00cd\u0003(\u0014\u0000\u00cd\u00ce"+
		"\u0006\u0010\uffff\uffff\u0000\u00ce\u00d3\u0001\u0000\u0000\u0000\u00cf"+
		"\u00d0\u0003*\u0015\u0000\u00d0\u00d1\u0006\u0010\uffff\uffff\u0000\u00d1"+
		"\u00d3\u0001\u0000\u0000\u0000\u00d2\u00c4\u0001\u0000\u0000\u0000\u00d2"+
		"\u00c9\u0001\u0000\u0000\u0000\u00d2\u00cc\u0001\u0000\u0000\u0000\u00d2"+
		"\u00cf\u0001\u0000\u0000\u0000\u00d3!\u0001\u0000\u0000\u0000\u00d4\u00d5"+
		"\u0005 \u0000\u0000\u00d5\u00d7\u0005\u001a\u0000\u0000\u00d6\u00d8\u0003"+
		"$\u0012\u0000\u00d7\u00d6\u0001\u0000\u0000\u0000\u00d7\u00d8\u0001\u0000"+
		"\u0000\u0000\u00d8\u00d9\u0001\u0000\u0000\u0000\u00d9\u00da\u0005\u001b"+
		"\u0000\u0000\u00da\u00db\u0006\u0011\uffff\uffff\u0000\u00db#\u0001\u0000"+
		"\u0000\u0000\u00dc\u00dd\u0003&\u0013\u0000\u00dd\u00de\u0006\u0012\uffff"+
		"\uffff\u0000\u00de%\u0001\u0000\u0000\u0000\u00df\u00e0\u0003\u0002\u0001"+
		"\u0000\u00e0\u00e7\u0006\u0013\uffff\uffff\u0000\u00e1\u00e2\u0005\u0019"+
		"\u0000\u0000\u00e2\u00e3\u0003\u0002\u0001\u0000\u00e3\u00e4\u0006\u0013"+
		"\uffff\uffff\u0000\u00e4\u00e6\u0001\u0000\u0000\u0000\u00e5\u00e1\u0001"+
		"\u0000\u0000\u0000\u00e6\u00e9\u0001\u0000\u0000\u0000\u00e7\u00e5\u0001"+
		"\u0000\u0000\u0000\u00e7\u00e8\u0001\u0000\u0000\u0000\u00e8\'\u0001\u0000"+
		"\u0000\u0000\u00e9\u00e7\u0001\u0000\u0000\u0000\u00ea\u00eb\u0005 \u0000"+
		"\u0000\u00eb\u00ec\u0006\u0014\uffff\uffff\u0000\u00ec)\u0001\u0000\u0000"+
		"\u0000\u00ed\u00ee\u0005\u001f\u0000\u0000\u00ee\u00f7\u0006\u0015\uffff"+
		"\uffff\u0000\u00ef\u00f0\u0005\u001e\u0000\u0000\u00f0\u00f7\u0006\u0015"+
		"\uffff\uffff\u0000\u00f1\u00f2\u0003,\u0016\u0000\u00f2\u00f3\u0006\u0015"+
		"\uffff\uffff\u0000\u00f3\u00f7\u0001\u0000\u0000\u0000\u00f4\u00f5\u0005"+
		"\u0005\u0000\u0000\u00f5\u00f7\u0006\u0015\uffff\uffff\u0000\u00f6\u00ed"+
		"\u0001\u0000\u0000\u0000\u00f6\u00ef\u0001\u0000\u0000\u0000\u00f6\u00f1"+
		"\u0001\u0000\u0000\u0000\u00f6\u00f4\u0001\u0000\u0000\u0000\u00f7+\u0001"+
		"\u0000\u0000\u0000\u00f8\u00f9\u0005\u0003\u0000\u0000\u00f9\u00fd\u0006"+
		"\u0016\uffff\uffff\u0000\u00fa\u00fb\u0005\u0004\u0000\u0000\u00fb\u00fd"+
		"\u0006\u0016\uffff\uffff\u0000\u00fc\u00f8\u0001\u0000\u0000\u0000\u00fc"+
		"\u00fa\u0001\u0000\u0000\u0000\u00fd-\u0001\u0000\u0000\u0000\u00118K"+
		"Xcny\u0084\u008f\u009a\u00ac\u00b6\u00b8\u00d2\u00d7\u00e7\u00f6\u00fc";
	public static final ATN _ATN =
		new ATNDeserializer().deserialize(_serializedATN.toCharArray());
	static {
		_decisionToDFA = new DFA[_ATN.getNumberOfDecisions()];
		for (int i = 0; i < _ATN.getNumberOfDecisions(); i++) {
			_decisionToDFA[i] = new DFA(_ATN.getDecisionState(i), i);
		}
	}
}