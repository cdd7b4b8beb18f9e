/*
 * Robolectric tests of the base activity and fragment behaviour, seen through TestActivity with a
 * TestFragment as its first fragment. Each test sets the static TestActivity.firstFragment before
 * building the activity and clears it afterwards. The tests cover the toolbar and fragment
 * navigation, the options menu built from MenuElement and MenuGroup, and a per-activity locale.
 * They also check how failure outcomes map to toasts and handlers, the snackbar and toast, and the
 * storage-permission flow that runs through IPFR_PERMISSIONS_REQUEST_CODE. SpanishActivity
 * supplies the locale case.
 */
package com.veldedex.framework.core

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.veldedex.framework.core.domain.NetworkError
import com.veldedex.framework.core.util.Outcome
import com.veldedex.framework.core.view.BaseAppCompatActivity.Companion.IPFR_PERMISSIONS_REQUEST_CODE
import com.veldedex.framework.core.view.BaseFragment
import com.veldedex.framework.core.view.menumanager.MenuElement
import com.veldedex.framework.core.view.menumanager.MenuGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/** An app's activity with a fixed title and the Spanish locale. */
class SpanishActivity : TestActivity() {
    /**
     * The locale test below expects this to give Spanish framework strings.
     */
    override var defaultLocale: String? = "es"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The locale test reads "Inicio" back as the action bar's title.
        setContentViewWithToolbar(R.layout.test_activity, R.id.test_toolbar, "Inicio", false)
    }
}

@RunWith(RobolectricTestRunner::class)
class ActivityAndFragmentTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets a fresh first fragment.
     */
    private val first = TestFragment()

    private fun start(): ActivityController<TestActivity> {
        // The static must be set before the activity is built, and reset() clears it so it does
        // not carry over to other tests.
        TestActivity.firstFragment = first
        return Robolectric.buildActivity(TestActivity::class.java).setup()
    }

    @After
    fun reset() {
        TestActivity.firstFragment = null
    }

    /**
     * Focuses the container fragment's EditText and shows the keyboard, asserting it is visible so
     * that a later "not visible" check proves something hid it.
     */
    private fun TestActivity.showKeyboard(): InputMethodManager {
        idle()
        val field = supportFragmentManager.findFragmentById(R.id.test_container)!!.view as EditText
        assertTrue(field.requestFocus())
        shadowOf(this).setCurrentFocus(field) // Robolectric keeps the activity's focus itself
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(field, 0)
        assertTrue(shadowOf(inputMethodManager).isSoftInputVisible)
        return inputMethodManager
    }

    /** The result of a permission request, delivered the way the system does. */
    private fun TestActivity.answerStoragePermission(result: Int) {
        val data = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result))
        shadowOf(this).internalCallDispatchActivityResult("@android:requestPermissions:", IPFR_PERMISSIONS_REQUEST_CODE, Activity.RESULT_OK, data)
    }

    @Test
    fun toolbarBecomesTheActionBarAndFragmentsOpenWithAndWithoutBackStack() {
        val controller = start()
        val activity = controller.get()
        val actionBar = activity.supportActionBar!!
        // The up arrow is shown even on the first screen.
        assertTrue(actionBar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        first.title("Lista")
        assertEquals("Lista", activity.findViewById<Toolbar>(R.id.test_toolbar).title)

        var inputMethodManager = activity.showKeyboard()
        first.openWithBackStack(TestFragment(), "detail")
        idle()
        assertFalse(shadowOf(inputMethodManager).isSoftInputVisible)
        assertEquals("detail", activity.supportFragmentManager.findFragmentById(R.id.test_container)!!.tag)
        // Back pops the "detail" entry and returns to the first fragment.
        activity.onBackPressed()
        idle()
        assertSame(first, activity.supportFragmentManager.findFragmentById(R.id.test_container))

        inputMethodManager = activity.showKeyboard()
        first.open(TestFragment(), "other")
        idle()
        assertFalse(shadowOf(inputMethodManager).isSoftInputVisible)
        // open replaces the fragment without adding a back-stack entry.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertEquals("other", activity.supportFragmentManager.findFragmentById(R.id.test_container)!!.tag)

        // Recreated, the activity keeps the restored fragment instead of adding the first one again.
        val recreated = controller.recreate().get()
        // The fragment count shows that the first fragment was not added on top of the restored
        // one.
        assertEquals(1, recreated.supportFragmentManager.fragments.size)
        assertEquals("other", recreated.supportFragmentManager.findFragmentById(R.id.test_container)!!.tag)
    }

    @Test
    fun optionsMenuComesFromTheMenuManagerAndHomeGoesBack() {
        val activity = start().get()
        var edits = 0
        // The handler counts clicks, so the test can see that selecting item 11 reaches it.
        val edit = MenuElement().apply { id = 11; title = "Editar"; handler = { edits++ } }
        activity.menu().addMenuElement(edit)
        activity.menu().addMenuGroup(MenuGroup(5).apply {
            addMenuElement(MenuElement().apply { id = 12; title = "Salir" })
        })
        activity.invalidateOptionsMenu()
        idle()
        val menu = activity.findViewById<Toolbar>(R.id.test_toolbar).menu
        assertEquals("Editar", menu.findItem(11).title)
        // The group's id 5 carries over to the items inside it.
        assertEquals(5, menu.findItem(12).groupId)
        // The activity also accepts a null menu and still returns true.
        assertTrue(activity.onCreateOptionsMenu(null))

        assertTrue(activity.onOptionsItemSelected(menu.findItem(11)))
        assertEquals(1, edits)

        // Hiding the element and invalidating updates the existing menu item rather than dropping
        // it.
        edit.isVisible = false
        activity.invalidateOptionsMenu()
        idle()
        assertFalse(menu.findItem(11).isVisible)

        first.openWithBackStack(TestFragment(), "detail")
        idle()
        // Home acts like back, popping the "detail" entry.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        idle()
        assertSame(first, activity.supportFragmentManager.findFragmentById(R.id.test_container))
    }

    @Test
    fun defaultLocaleGivesResourcesInThatLanguageAndTheTitleIsSet() {
        val activity = Robolectric.buildActivity(SpanishActivity::class.java).setup().get()
        assertEquals("es", activity.resources.configuration.locales[0].language)
        // The framework's cancel string resolves in Spanish because of the locale override.
        assertEquals("Cancelar", activity.getString(android.R.string.cancel))
        assertEquals("Inicio", activity.supportActionBar!!.title)
    }

    @Test
    fun failureOutcomesShowTheirMessageAndReachTheRightHandler() {
        start()
        // The text before "| " is dropped from the message, e.g. "E01| Invalid card" becomes
        // "Invalid card"; the failure handler count rises to 1.
        first.fail(Outcome.Failure(NetworkError.RequestError(400, "E01| Invalid card")))
        assertEquals("Invalid card", ShadowToast.getTextOfLatestToast())
        assertEquals(1, first.failures)

        first.fail(Outcome.Failure(NetworkError.ServerError()))
        assertEquals(first.getString(R.string.message_server_error), ShadowToast.getTextOfLatestToast())
        assertEquals(2, first.failures)

        // The toast count is taken first to prove that a connection error shows exactly one toast.
        val toasts = ShadowToast.shownToastCount()
        first.fail(Outcome.Failure(NetworkError.ConnectionError()))
        assertEquals(first.getString(R.string.message_internet_connection), ShadowToast.getTextOfLatestToast())
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        // A connection error goes to its own handler, not to the failure handler.
        assertEquals(1, first.connectionErrors)

        first.fail(Outcome.Failure(NetworkError.IPFileResolverError("ips.txt")))
        // The message names the file, and the error reaches neither handler: both counts stay as
        // they were.
        assertEquals("No se encontró el archivo ips.txt", ShadowToast.getTextOfLatestToast())
        assertEquals(2, first.failures)
        assertEquals(1, first.connectionErrors)
    }

    @Test
    fun snackbarTakesItsTextColourFromTheThemeAndToastShows() {
        val activity = start().get()
        first.snackbar("Guardado")
        idle()
        val text = activity.window.decorView.findViewById<TextView>(R.id.snackbar_text)
        assertEquals("Guardado", text.text.toString())
        // The snackbar text takes the theme's colour, here opaque green.
        assertEquals(0xFF00FF00.toInt(), text.currentTextColor)

        first.toast("Enviado")
        idle()
        assertEquals("Enviado", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun storagePermissionRunsAtOnceWhenGrantedElseAsksAndRoutesTheResultBack() {
        val activity = start().get()
        var granted = 0
        // The permission is not granted yet, so this only requests it and does not run the block.
        first.askForStorage { granted++ }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(IPFR_PERMISSIONS_REQUEST_CODE, request.requestCode)
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions.single())
        // An empty result, as when a request is cancelled, shows no dialog.
        activity.onRequestPermissionsResult(IPFR_PERMISSIONS_REQUEST_CODE, emptyArray(), IntArray(0))
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("MESSAGE_DIALOG"))

        activity.answerStoragePermission(PackageManager.PERMISSION_DENIED)
        // A denial shows the message dialog titled "Permisos", whose positive button asks again.
        val dialog = activity.supportFragmentManager.shownMessageDialog()
        assertNotNull(dialog.view.findText("Permisos"))
        assertNotNull(dialog.view.findText(activity.getString(R.string.permisos_messages)))
        dialog.getActionButton(WhichButton.POSITIVE).apply { assertEquals("Dar permisos", text.toString()) }.performClick()
        val again = shadowOf(activity).lastRequestedPermission
        // Clicking makes a new request with the same code, and the block still has not run.
        assertNotSame(request, again)
        assertEquals(IPFR_PERMISSIONS_REQUEST_CODE, again.requestCode)
        assertEquals(0, granted)

        // A granted answer runs the stored block once.
        activity.answerStoragePermission(PackageManager.PERMISSION_GRANTED)
        assertEquals(1, granted)

        // Once the permission is granted, the block runs at once without a request.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        first.askForStorage { granted++ }
        assertEquals(2, granted)
    }

    @Test
    fun aHostThatIsNotABaseActivityIsRefusedAtAttach() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Attaching a BaseFragment to a plain AppCompatActivity fails inside commitNow; any
        // exception passes.
        assertThrows(Exception::class.java) {
            activity.supportFragmentManager.beginTransaction().add(BaseFragment(), "x").commitNow()
        }
    }
}
