// Stand-in for the sign-in service's hosted pages (sign-in is not rebuilt here): a plain form that
// signs the typed user in against the stand-in server's "/unite" service (POST login) and keeps
// the credential through UniteAccountManager, then returns RESULT_OK to the caller.
package com.jalsalix.unite.sdk

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class UniteSignInActivity : ComponentActivity() {

    lateinit var emailField: EditText
    lateinit var passwordField: EditText
    lateinit var signInButton: Button
    lateinit var messageView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        emailField = EditText(this).apply { hint = "E-mail" }
        passwordField = EditText(this).apply {
            hint = "Password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        messageView = TextView(this)
        signInButton = Button(this).apply {
            text = "Sign in"
            setOnClickListener { signIn(emailField.text.toString(), passwordField.text.toString()) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(emailField, passwordField, signInButton, messageView).forEach(::addView)
        })
    }

    /** Posts the typed user to the service; its answer is a sign-in event, as the hosted pages send. */
    private fun signIn(email: String, password: String) = lifecycleScope.launch {
        val response = withContext(Dispatchers.IO) {
            try {
                val body = JsonObject().apply {
                    addProperty("email", email)
                    addProperty("password", password)
                }.toString().toRequestBody("application/json".toMediaType())
                OkHttpClient().newCall(Request.Builder().url(UniteConfig.INSTANCE.baseUrl + "login").post(body).build())
                    .execute().use { UniteResponse(it.body!!.string()) }
            } catch (e: Exception) {
                null
            }
        }
        val credential = response?.accessCredential
        if (response?.event == UniteResponse.EVENT_SUCCESS && credential != null) {
            UniteAccountManager.saveCredential(this@UniteSignInActivity, credential)
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            messageView.text = response?.errorMessage?.ifEmpty { null } ?: "Sign-in failed"
        }
    }
}
