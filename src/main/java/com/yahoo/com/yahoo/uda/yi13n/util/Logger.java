/*
 * Logger declares no members, so it provides no behaviour.
 */
package com.yahoo.com.yahoo.uda.yi13n.util;

public class Logger {

}
