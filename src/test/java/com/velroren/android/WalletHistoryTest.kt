package com.velroren.android

import com.velroren.android.AppLauncher.click
import com.velroren.android.AppLauncher.launchToHome
import com.velroren.android.AppLauncher.logIn
import com.velroren.android.AppLauncher.textView
import com.velroren.android.AppLauncher.texts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job 51: the wallet's history, its rows' lines apart, and a transaction's detail. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletHistoryTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the history lists the user's transactions and one with a comment opens its detail`() {
        launchToHome()
        logIn()
        click("Wallet AED 25.00")
        click("History")
        assertTrue(texts().toString(), texts().containsAll(listOf("ID 4002", "ID 4001", "Top-up")))
        // The row's status line sits below its id line (the chain ends at the icon's bottom), and
        // its date below its amount.
        assertTrue(textView("Paid").top >= textView("ID 4002").bottom)
        assertTrue(textView("02/12/2026").top >= textView("AED 15.00").bottom)
        click("ID 4001")
        assertTrue(texts().toString(), texts().containsAll(listOf("Detail Transaction", "Charged by Card")))
    }
}
