/*
 * Calls the back end's service interface directly, with no screen, inside runBlocking. It checks
 * the channel and account answers and that unknown logins come back as NOT_FOUND with no results.
 */
package com.example.simpletv

import com.example.simpletv.data.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MinistraApiTest {
    @Test
    fun itvAndUserAnswerWithTheChannelsAndTheAccount() = runBlocking {
        val itv = ApiClient.service.getItv()
        assertEquals("OK", itv.status)
        val channels = itv.results!!
        // Seven channels with ids "1" to "7", in that order.
        assertEquals((1..7).map { "$it" }, channels.map { it.id })
        assertEquals("City News", channels[1].name)
        // City News is second and offers catch-up.
        assertEquals("News", channels[1].category)
        assertEquals(true, channels[1].hasCatchup)

        val alice = ApiClient.service.getUser("alice").results!!
        assertEquals(listOf("alice", "Alice Smith", "active", "full"),
            listOf(alice.login, alice.full_name, alice.status, alice.access))
        val blocked = ApiClient.service.getUser("blocked").results!!
        // A disabled account still answers, with no access.
        assertEquals(listOf("disabled", "none"), listOf(blocked.status, blocked.access))
    }

    @Test
    fun anUnknownUserIsNotFound() = runBlocking {
        // The login goes into the path encoded, so "/" does not reach another endpoint.
        for (login in listOf("nobody", "alice/x")) {
            val resp = ApiClient.service.getUser(login)
            // ok is false rather than an HTTP failure, so the call returns instead of throwing.
            assertFalse(resp.ok!!)
            assertEquals("NOT_FOUND", resp.error)
            assertNull(resp.results)
        }
    }
}
