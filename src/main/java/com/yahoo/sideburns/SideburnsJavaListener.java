package com.yahoo.sideburns;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link SideburnsJavaParser}.
 */
public interface SideburnsJavaListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#sideburnsExpression}.
	 * @param ctx the parse tree
	 */
	void enterSideburnsExpression(SideburnsJavaParser.SideburnsExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#sideburnsExpression}.
	 * @param ctx the parse tree
	 */
	void exitSideburnsExpression(SideburnsJavaParser.SideburnsExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#ternaryExpression}.
	 * @param ctx the parse tree
	 */
	void enterTernaryExpression(SideburnsJavaParser.TernaryExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#ternaryExpression}.
	 * @param ctx the parse tree
	 */
	void exitTernaryExpression(SideburnsJavaParser.TernaryExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#binaryExpression}.
	 * @param ctx the parse tree
	 */
	void enterBinaryExpression(SideburnsJavaParser.BinaryExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#binaryExpression}.
	 * @param ctx the parse tree
	 */
	void exitBinaryExpression(SideburnsJavaParser.BinaryExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#arrayReference}.
	 * @param ctx the parse tree
	 */
	void enterArrayReference(SideburnsJavaParser.ArrayReferenceContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#arrayReference}.
	 * @param ctx the parse tree
	 */
	void exitArrayReference(SideburnsJavaParser.ArrayReferenceContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#booleanLiteral}.
	 * @param ctx the parse tree
	 */
	void enterBooleanLiteral(SideburnsJavaParser.BooleanLiteralContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#booleanLiteral}.
	 * @param ctx the parse tree
	 */
	void exitBooleanLiteral(SideburnsJavaParser.BooleanLiteralContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#expressionList}.
	 * @param ctx the parse tree
	 */
	void enterExpressionList(SideburnsJavaParser.ExpressionListContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#expressionList}.
	 * @param ctx the parse tree
	 */
	void exitExpressionList(SideburnsJavaParser.ExpressionListContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#literal}.
	 * @param ctx the parse tree
	 */
	void enterLiteral(SideburnsJavaParser.LiteralContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#literal}.
	 * @param ctx the parse tree
	 */
	void exitLiteral(SideburnsJavaParser.LiteralContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#relationalGreaterLessExpression}.
	 * @param ctx the parse tree
	 */
	void enterRelationalGreaterLessExpression(SideburnsJavaParser.RelationalGreaterLessExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#relationalGreaterLessExpression}.
	 * @param ctx the parse tree
	 */
	void exitRelationalGreaterLessExpression(SideburnsJavaParser.RelationalGreaterLessExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#functionArgs}.
	 * @param ctx the parse tree
	 */
	void enterFunctionArgs(SideburnsJavaParser.FunctionArgsContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#functionArgs}.
	 * @param ctx the parse tree
	 */
	void exitFunctionArgs(SideburnsJavaParser.FunctionArgsContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#varReference}.
	 * @param ctx the parse tree
	 */
	void enterVarReference(SideburnsJavaParser.VarReferenceContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#varReference}.
	 * @param ctx the parse tree
	 */
	void exitVarReference(SideburnsJavaParser.VarReferenceContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#functionCall}.
	 * @param ctx the parse tree
	 */
	void enterFunctionCall(SideburnsJavaParser.FunctionCallContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#functionCall}.
	 * @param ctx the parse tree
	 */
	void exitFunctionCall(SideburnsJavaParser.FunctionCallContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#memberReference}.
	 * @param ctx the parse tree
	 */
	void enterMemberReference(SideburnsJavaParser.MemberReferenceContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#memberReference}.
	 * @param ctx the parse tree
	 */
	void exitMemberReference(SideburnsJavaParser.MemberReferenceContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#relationalOrExpression}.
	 * @param ctx the parse tree
	 */
	void enterRelationalOrExpression(SideburnsJavaParser.RelationalOrExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#relationalOrExpression}.
	 * @param ctx the parse tree
	 */
	void exitRelationalOrExpression(SideburnsJavaParser.RelationalOrExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#expression}.
	 * @param ctx the parse tree
	 */
	void enterExpression(SideburnsJavaParser.ExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#expression}.
	 * @param ctx the parse tree
	 */
	void exitExpression(SideburnsJavaParser.ExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#relationalEqualNotEqualExpression}.
	 * @param ctx the parse tree
	 */
	void enterRelationalEqualNotEqualExpression(SideburnsJavaParser.RelationalEqualNotEqualExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#relationalEqualNotEqualExpression}.
	 * @param ctx the parse tree
	 */
	void exitRelationalEqualNotEqualExpression(SideburnsJavaParser.RelationalEqualNotEqualExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#letExpression}.
	 * @param ctx the parse tree
	 */
	void enterLetExpression(SideburnsJavaParser.LetExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#letExpression}.
	 * @param ctx the parse tree
	 */
	void exitLetExpression(SideburnsJavaParser.LetExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#additiveExpression}.
	 * @param ctx the parse tree
	 */
	void enterAdditiveExpression(SideburnsJavaParser.AdditiveExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#additiveExpression}.
	 * @param ctx the parse tree
	 */
	void exitAdditiveExpression(SideburnsJavaParser.AdditiveExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#concatenationExpression}.
	 * @param ctx the parse tree
	 */
	void enterConcatenationExpression(SideburnsJavaParser.ConcatenationExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#concatenationExpression}.
	 * @param ctx the parse tree
	 */
	void exitConcatenationExpression(SideburnsJavaParser.ConcatenationExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#primary}.
	 * @param ctx the parse tree
	 */
	void enterPrimary(SideburnsJavaParser.PrimaryContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#primary}.
	 * @param ctx the parse tree
	 */
	void exitPrimary(SideburnsJavaParser.PrimaryContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#multiplicativeExpression}.
	 * @param ctx the parse tree
	 */
	void enterMultiplicativeExpression(SideburnsJavaParser.MultiplicativeExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#multiplicativeExpression}.
	 * @param ctx the parse tree
	 */
	void exitMultiplicativeExpression(SideburnsJavaParser.MultiplicativeExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#postfixExpression}.
	 * @param ctx the parse tree
	 */
	void enterPostfixExpression(SideburnsJavaParser.PostfixExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#postfixExpression}.
	 * @param ctx the parse tree
	 */
	void exitPostfixExpression(SideburnsJavaParser.PostfixExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#unaryExpression}.
	 * @param ctx the parse tree
	 */
	void enterUnaryExpression(SideburnsJavaParser.UnaryExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#unaryExpression}.
	 * @param ctx the parse tree
	 */
	void exitUnaryExpression(SideburnsJavaParser.UnaryExpressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link SideburnsJavaParser#relationalAndExpression}.
	 * @param ctx the parse tree
	 */
	void enterRelationalAndExpression(SideburnsJavaParser.RelationalAndExpressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link SideburnsJavaParser#relationalAndExpression}.
	 * @param ctx the parse tree
	 */
	void exitRelationalAndExpression(SideburnsJavaParser.RelationalAndExpressionContext ctx);
}
