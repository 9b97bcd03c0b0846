/*
 * Fills a caller-supplied map with a fixed set of named helper functions, each an anonymous
 * SideburnsFunction stored under one of the string constants below; Sideburns runs this from its
 * constructor, so later addHelperFunction calls with the same name replace these entries. Every
 * helper ignores its context argument, first checks its argument count and throws
 * IllegalArgumentException on a mismatch, then acts on the value's Java type: List stands for
 * arrays, Map for dictionaries, plus Number, Boolean and String. Sizes come back as Double, list
 * positions from indexOf as Long, and rounding as long.
 */
package com.yahoo.sideburns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Provided helper functions for Sideburns when used with Java
 *
 */
public class SideburnsHelpers {

    /**
     * These strings are the names templates use to call each helper; they are also the map keys
     * and appear in the argument-count error messages.
     */
    private static final String DEFINED = "defined";
    private static final String IS_NULL = "isNull";
    private static final String LENGTH = "length";
    private static final String KEYS = "keys";
    private static final String VALUES = "values";
    private static final String INDEX_OF = "indexOf";
    private static final String IS_NUMBER = "isNumber";
    private static final String IS_BOOLEAN = "isBoolean";
    private static final String IS_STRING = "isString";
    private static final String IS_ARRAY = "isArray";
    private static final String IS_DICTIONARY = "isDictionary";
    private static final String TO_STRING = "toString";
    private static final String TO_NUMBER = "toNumber";
    private static final String TO_BOOLEAN = "toBoolean";
    private static final String ROUND = "round";
    private static final String VERSION_SUPPORTED = "versionSupported";

    /** Separation splitting regex */
    private static final Pattern DOT_PATTERN = Pattern.compile("\\.");

    /**
     * Add helper functions to a function map
     *
     * @param functionMap Map of functions to add function to
     */
    public static void addHelpers(Map<String, SideburnsFunction> functionMap) {
        functionMap.put(DEFINED, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(DEFINED + " takes 1 argument");
                }
                // A value missing from the context arrives as null, so this is the exact opposite
                // of isNull.
                return arg[0] != null;
            }
        });
        functionMap.put(IS_NULL, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(IS_NULL + " takes 1 argument");
                }
                return arg[0] == null;
            }
        });
        functionMap.put(LENGTH, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(LENGTH + " takes 1 argument");
                }
                // Only List, Map and String have a length; for any other type, including null, the
                // helper returns null rather than throwing.
                if (arg[0] instanceof List) {
                    return new Double(((List) arg[0]).size());
                } else if (arg[0] instanceof Map) {
                    // A map's length is its number of entries, so {a:1, b:2} gives 2.0.
                    return new Double(((Map) arg[0]).entrySet().size());
                } else if (arg[0] instanceof  String) {
                    return new Double(((String) arg[0]).length());
                }
                return null;
            }
        });
        functionMap.put(KEYS, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(KEYS + " takes 1 argument");
                }
                // For a list the keys are its positions as Doubles, so a list of three items gives
                // [0.0, 1.0, 2.0].
                if (arg[0] instanceof List) {
                    int size = ((List) arg[0]).size();
                    List<Double> result = new ArrayList<Double>();
                    for (int i = 0; i< size; i++) {
                        result.add(new Double(i));
                    }
                    return result;
                } else if (arg[0] instanceof Map) {
                    // Map keys are copied into a fixed-size list in the map's own iteration order,
                    // which is unordered for a HashMap.
                    return Arrays.asList(((Map) arg[0]).keySet().toArray());
                }
                return null;
            }
        });
        functionMap.put(VALUES, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(VALUES + " takes 1 argument");
                }
                if (arg[0] instanceof List) {
                    // A list is returned as the same instance, not a copy, so changing the result
                    // changes the argument.
                    return arg[0];
                } else if (arg[0] instanceof Map) {
                    return Arrays.asList(((Map) arg[0]).values().toArray());
                }
                return null;
            }
        });
        functionMap.put(INDEX_OF, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 2) {
                    throw new IllegalArgumentException(INDEX_OF + " takes 2 arguments");
                }
                // Unlike length or keys, indexOf throws when the first argument is not a list.
                if (!(arg[0] instanceof List)) {
                    throw new IllegalArgumentException(INDEX_OF + " takes a list and object as arguments");
                }
                List args = (List) arg[0];
                Object obj = arg[1];
                for (int i=0; i<args.size(); i++) {
                    Object arg2 = args.get(i);
                    // Matches null to null, then equals, then numeric value, so Long 2 in the list
                    // matches Double 2.0 even though equals on the two is false.
                    if ((obj == null && arg2 == null)
                        || (obj != null && obj.equals(arg2))
                        || (arg2 instanceof Number && obj instanceof Number &&
                                ((Number)arg2).doubleValue() == ((Number)obj).doubleValue())) {
                        // The first match wins; duplicates later in the list are never reported.
                        return new Long(i);
                    }
                }
                // A missing value gives -1, also as a Long.
                return new Long(-1);
            }
        });
        functionMap.put(IS_NUMBER, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(IS_NUMBER + " takes 1 argument");
                }
                return arg[0] instanceof Number;
            }
        });
        functionMap.put(IS_BOOLEAN, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(IS_BOOLEAN + " takes 1 argument");
                }
                return arg[0] instanceof Boolean;
            }
        });
        functionMap.put(IS_STRING, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(IS_STRING + " takes 1 argument");
                }
                return arg[0] instanceof String;
            }
        });
        functionMap.put(IS_ARRAY, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(IS_ARRAY + " takes 1 argument");
                }
                // Only java.util.List counts as an array here; a Java array object gives false.
                return arg[0] instanceof List;
            }
        });
        functionMap.put(IS_DICTIONARY, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(IS_DICTIONARY + " takes 1 argument");
                }
                return arg[0] instanceof Map;
            }
        });
        functionMap.put(TO_STRING, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(TO_STRING + " takes 1 argument");
                }
                // toString and toNumber reuse the parser's own conversion rules, so they behave
                // the same as coercion inside expressions.
                return SideburnsJavaParser.asString(arg[0]);
            }
        });
        functionMap.put(TO_NUMBER, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(TO_NUMBER + " takes 1 argument");
                }
                return SideburnsJavaParser.asNumber(arg[0]);
            }
        });
        functionMap.put(ROUND, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(ROUND + " takes 1 argument");
                }
                // The argument is first coerced through asNumber, so a numeric string can be
                // rounded too.
                Double argd = SideburnsJavaParser.asNumber(arg[0]).doubleValue();
                // Math.round on a double rounds half up and returns long: 2.5 gives 3 and -2.5
                // gives -2.
                return Math.round(argd);
            }
        });
        functionMap.put(VERSION_SUPPORTED, new SideburnsFunction() {
            @Override
            public Object invoke(Map<String, Object> context, Object... arg) {
                if (arg.length != 1) {
                    throw new IllegalArgumentException(VERSION_SUPPORTED + " takes 1 argument");
                }
                // Any result other than TRUE, including null for a null argument, gives false; a
                // non-String argument throws ClassCastException from the cast.
                return arg.length > 0 && Boolean.TRUE.equals(versionSupported((String) arg[0]));
            }

            public Boolean versionSupported(String versionStr) {

                if (versionStr == null) {
                    return null;
                }

                // Versions are split on literal dots, and each part must parse as an int or
                // Integer.parseInt throws NumberFormatException.
                String[] version = DOT_PATTERN.split(versionStr);
                // Each asked version is compared part by part against this fixed version.
                String[] supported = DOT_PATTERN.split("2.0.9");

                // Parts are compared left to right and the first unequal part decides: "1.5" gives
                // true because 2 > 1, "2.1" gives false because 0 < 1, and "2.0.10" gives false
                // because 9 < 10.
                for (int i=0; i<version.length; i++) {
                    if (i >= supported.length && !"0".equals(version[i])) {
                        return false;
                    } else if (i >= supported.length) {
                        return true;
                    } else {
                        if (Integer.parseInt(supported[i]) > Integer.parseInt(version[i])) {
                            return true;
                        } else if (Integer.parseInt(supported[i]) < Integer.parseInt(version[i])) {
                            return false;
                        }
                    }
                }
                // Reached when every part given is equal, so "2.0.9" and a shorter prefix such as
                // "2.0" both count as supported.
                return true;
            }
        });

    }
}
