package com.huawei.android.torbenex.notify.parse;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.notify.utils.NotifyLogger;

import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

/**
 * Evaluates a boolean expression over numbered conditions, such as "1 & (2 | 3)".
 * Each number is replaced by its value from the map, the expression is converted
 * to postfix form and then evaluated with a stack.
 */
public class ExpressionParser {
    private static final String DIGITS = "0123456789";
    private Map<Integer, Boolean> values;
    private String expression;

    public ExpressionParser(@NonNull Map<Integer, Boolean> inputValues) {
        expression = "";
        values = inputValues;
    }

    /**
     * generate token by one char
     *
     * @param tokens A big word cut down to a token.
     *
     * @param ch Single character in a word
     */
    private boolean tokenizeChar(@NonNull ArrayList<Token> tokens, char ch) {
        switch (ch) {
            case '(':
                tokens.add(new Token(TokenType.TYPE_LEFT, String.valueOf(ch)));
                break;
            case ')':
                tokens.add(new Token(TokenType.TYPE_RIGHT, String.valueOf(ch)));
                break;
            case '&':
                tokens.add(new Token(TokenType.TYPE_AND, String.valueOf(ch)));
                break;
            case '|':
                tokens.add(new Token(TokenType.TYPE_OR, String.valueOf(ch)));
                break;
            case ' ':
            case '\t':
                break;
            default:
                NotifyLogger.logVerbose("invalid character: " + ch);
                return true;
        }
        return false;
    }

    /**
     * Push an operator onto the stack. Operators on the stack top whose precedence
     * is not lower than this operator's are first popped into the output list.
     *
     * @param tokens Stack into this list.
     *
     * @param stack Stack of operator.
     *
     * @param t The operator to be pushed into stack.
     */
    private void pushOperator(@NonNull ArrayList<Token> tokens, Stack<Token> stack, Token t) {
        if (!stack.isEmpty()) {
            Token top = stack.peek();
            while (t.precedence() <= top.precedence()) {
                tokens.add(stack.pop());
                if (stack.isEmpty()) {
                    break;
                }
                top = stack.peek();
            }
        }
        stack.push(t);
    }

    /**
     * Till pop left paren, when encounter a right paren, the middle operator will
     * pop into output list.
     *
     * @param tokens A list of temp tokens
     *
     * @param stack A stack for operator.
     */
    private boolean popUntilLeftParen(@NonNull ArrayList<Token> tokens, Stack<Token> stack) {
        if (stack.isEmpty()) {
            NotifyLogger.logVerbose("generateTokens failed, parentheses mismatched !!");
            return true;
        }
        Token top = stack.peek();
        while (top.type != TokenType.TYPE_LEFT) {
            tokens.add(stack.pop());
            if (stack.isEmpty()) {
                break;
            }
            top = stack.peek();
        }
        if (stack.isEmpty()) {
            NotifyLogger.logVerbose("generateTokens failed, parentheses mismatched !!");
            return true;
        }
        stack.pop(); // remove left paren
        return false;
    }

    /**
     * @brief Evaluate the value of postfix expression which converted previously.
     *
     * @param postfixTokens postfix tokens.
     */
    private boolean evaluatePostfix(ArrayList<Token> postfixTokens) {
        Stack<Token> stack = new Stack<>();
        for (Token token : postfixTokens) {
            switch (token.type) {
                case TYPE_BOOL:
                    stack.push(token);
                    break;
                case TYPE_OR:
                case TYPE_AND:
                    if (stack.isEmpty()) {
                        NotifyLogger.logVerbose("error expression " + expression);
                        return false;
                    }
                    Token para1 = stack.pop();
                    if (stack.isEmpty()) {
                        NotifyLogger.logVerbose("error expression " + expression);
                        return false;
                    }
                    Token para2 = stack.pop();
                    boolean ret = applyOperator(token.type,
                        para2.getBooleanValue(), para1.getBooleanValue());
                    stack.push(new Token(TokenType.TYPE_BOOL, String.valueOf(ret)));
                    break;
                default:
                    break;
            }
        }
        if (stack.isEmpty()) {
            NotifyLogger.logVerbose("error expression " + expression);
            return false;
        }
        return stack.pop().getBooleanValue();
    }

    /**
     * Split the expression into tokens, replacing each number by its value from the map.
     *
     * @param tokens output list
     */
    private boolean tokenize(@NonNull ArrayList<Token> tokens) {
        char[] chars = expression.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            if (DIGITS.indexOf(ch) >= 0) { // is digit
                StringBuilder digitBuilder = new StringBuilder();
                while (i < chars.length) {
                    ch = chars[i];
                    if (DIGITS.indexOf(ch) < 0) {
                        break;
                    }
                    digitBuilder.append(ch);
                    i++;
                }
                i--;
                boolean value;
                try {
                    int digit = Integer.parseInt(digitBuilder.toString());
                    if (!values.containsKey(digit)) {
                        NotifyLogger.logVerbose("invalid digit: " + digitBuilder
                            + ", do not have this key!!");
                        return false;
                    }
                    value = values.get(digit);
                } catch (NumberFormatException | ClassCastException e) {
                    NotifyLogger.logVerbose("invalid digit: " + digitBuilder + ", exception!");
                    return false;
                }
                tokens.add(new Token(TokenType.TYPE_BOOL, String.valueOf(value)));
            } else if (tokenizeChar(tokens, ch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @brief Apply operator
     *
     * @param type operator type
     *
     * @param para1 boolean parameter 1
     *
     * @param para2 boolean parameter 2
     *
     * @return return value after applying operator
     */
    private boolean applyOperator(TokenType type, boolean para1, boolean para2) {
        boolean result = false;
        switch (type) {
            case TYPE_OR:
                result = para1 || para2;
                break;
            case TYPE_AND:
                result = para1 && para2;
                break;
            default:
                break;
        }
        return result;
    }

    private boolean toPostfix(@NonNull ArrayList<Token> postfixTokens) {
        ArrayList<Token> mixedTokens = new ArrayList<> ();
        if (!tokenize(mixedTokens)) {
            NotifyLogger.logVerbose("generateTokens failed !!");
            return false;
        }
        Stack<Token> stack = new Stack<> ();
        for (Token token : mixedTokens) {
            switch (token.type) {
                case TYPE_BOOL:
                    postfixTokens.add(token);
                    break;
                case TYPE_LEFT:
                    stack.push(token);
                    break;
                case TYPE_RIGHT:
                    if (popUntilLeftParen(postfixTokens, stack)) {
                        return false;
                    }
                    break;
                case TYPE_OR:
                case TYPE_AND:
                    pushOperator(postfixTokens, stack, token);
                    break;
                default:
                    break;
            }
        }

        while (!stack.isEmpty()) {
            Token token = stack.pop();
            if ((token.type == TokenType.TYPE_LEFT)
                || (token.type == TokenType.TYPE_RIGHT)) {
                NotifyLogger.logVerbose("generateTokens failed, parentheses mismatched !!");
                return false;
            }
            postfixTokens.add(token);
        }
        return true;
    }

    public boolean evaluate(@NonNull String input) {
        expression = input;
        ArrayList<Token> postfixTokens = new ArrayList<>();
        if (!toPostfix(postfixTokens)) {
            NotifyLogger.logVerbose("error expression: " + expression);
            return false;
        }
        return evaluatePostfix(postfixTokens);
    }

    enum TokenType {
        TYPE_BOOL, // value bool
        TYPE_AND, // &
        TYPE_OR, // |
        TYPE_LEFT, // (
        TYPE_RIGHT // )
    }

    private static class Token {
        TokenType type;
        String value;

        Token(TokenType type1, String value1) {
            type = type1;
            value = value1;
        }

        static final int PREC_NONE = 0;
        static final int PREC_AND = 2;
        static final int PREC_OR = 1;

        int precedence() {
            int p = PREC_NONE;
            switch (type) {
                case TYPE_OR:
                    p = PREC_OR;
                    break;
                case TYPE_AND:
                    p = PREC_AND;
                    break;
                default:
                    p = PREC_NONE;
                    break;
            }
            return p;
        }

        boolean getBooleanValue() {
            boolean ret = false;
            try {
                ret = Boolean.parseBoolean(value);
            } catch (NumberFormatException e) {
                NotifyLogger.logVerbose("parseBoolean error data " + value);
            }
            return ret;
        }
    }
}
