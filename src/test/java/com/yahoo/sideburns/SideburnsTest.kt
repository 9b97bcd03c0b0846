/*
 * Exercises the Sideburns template evaluator: interpolation of dotted paths and numbers with
 * dependency recording, typed results of a template that is one expression, empty output for
 * missing values, and error reporting for broken expressions.
 */
package com.yahoo.sideburns

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SideburnsTest {

    private val sideburns = Sideburns()

    @Test
    fun interpolatesEachExpressionAndRecordsItsDependencies() {
        val errors = mutableListOf<String>()
        val dependencies = mutableListOf<String>()
        val context = mapOf<String, Any>("user" to mapOf("name" to "Ann"), "count" to 3)

        val text = sideburns.evaluateAsString("Hi {{user.name}}, {{count}} new", context, errors, dependencies)

        assertEquals("Hi Ann, 3 new", text)
        assertTrue(errors.isEmpty())
        // Evaluating user.name records the top-level name user; the check uses contains, so other
        // recorded entries are allowed.
        assertTrue(dependencies.contains("user"))
    }

    @Test
    fun aWholeTemplateExpressionKeepsItsTypeAndAMissingValueWritesNothing() {
        val context = mapOf<String, Any>("count" to 3)

        // Null error and dependency lists are accepted.
        assertEquals(3, sideburns.evaluateAsNumber("{{count}}", context, null, null)?.toInt())
        assertEquals("ab", sideburns.evaluateAsString("a{{missing}}b", context, null, null))
    }

    @Test
    fun aBrokenExpressionAddsAnErrorAndContributesNothing() {
        val errors = mutableListOf<String>()

        val text = sideburns.evaluateAsString("a{{count +}}b", mapOf<String, Any>("count" to 1), errors, null)

        assertEquals("ab", text)
        assertTrue(errors.isNotEmpty())
    }
}
