/*
 * Shows the start-up splash and then leaves it for the next screen. onCreate injects the presenter
 * and hands it the launch extras. Each show method leads to splashPresenter.onResume: the two
 * animated ones when the animation ends, the plain one at once. Navigation then goes through the
 * open methods. The animated path sets its layout only inside setupAnimatedSplash, so the
 * animation view exists only after that call.
 */
package io.dortatia.connect.splashScreen.view

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat.getColor
import app.core.network.client.NavigatorFactory
import app.splash.di.DaggerSplashComponent
import app.splash.di.SplashScreenModule
import app.splash.inject.SplashPresenter
import io.dortatia.ac.de.dvg_duisburg.R
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_splash_screen.*

class SplashScreenActivity : BaseActivity(), SplashScreenView {

    @Inject
    lateinit var splashPresenter: SplashPresenter

    // Hands over to the presenter once the splash animation has finished
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}
        override fun onAnimationEnd(animation: Animator?) { splashPresenter.onResume() }
        override fun onAnimationCancel(animation: Animator?) {}
        override fun onAnimationStart(animation: Animator?) {}
    }

    companion object {
        fun createIntent(context: Context, pendingExtras: Bundle?): Intent {
            val intent = Intent(context, SplashScreenActivity::class.java)

            // NEW_TASK lets this intent be started from a context that is not an activity.
            // Assigning flags replaces any that were there.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // A null bundle adds no extras, so onCreate later passes null on to the presenter.
            if (pendingExtras != null) {
                intent.putExtras(pendingExtras)
            }

            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        injectDependencies()
        // Injection comes first so that splashPresenter is set. The launch extras, possibly null,
        // go straight to the presenter.
        splashPresenter.onCreate(intent.extras)
    }

    override fun onDestroy() {
        super.onDestroy()

        splashPresenter.onDestroy()
    }

    // Starts an intent built by the caller, while the three open methods below build their own
    // intents.
    override fun openActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun openExternalAuthScreen() {
        openIntent(ExternalAuthActivity.createIntent(this))
    }

    override fun openMainScreen(pendingExtras: Bundle?) {
        openIntent(MainScreenActivity.createIntent(this, pendingExtras))
    }

    override fun openWelcomeScreen() {
        openIntent(WelcomeActivity.createIntent(this))
    }

    override fun showAnimatedSplash(splashAnimationResource: Int) {
        setupAnimatedSplash()
        // This must come after setupAnimatedSplash; before that call, no layout holds
        // splashScreenAnimationView.
        splashScreenAnimationView.setAnimation(splashAnimationResource)
        splashScreenAnimationView.playAnimation()
    }

    override fun showAnimatedSplash(splashAnimationJson: String) {
        setupAnimatedSplash()
        splashScreenAnimationView.setAnimationFromJson(splashAnimationJson)
        splashScreenAnimationView.playAnimation()
    }

    override fun showNonAnimatedSplash() {
        // requestWindowFeature has to come before any content is added. This path never calls
        // setContentView, so the window background drawable is the whole splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.apply {
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            statusBarColor = getColor(context, android.R.color.transparent)
            setBackgroundDrawableResource(R.drawable.splash_screen)
        }
        // There is no animation to wait for, so the presenter is resumed right away.
        splashPresenter.onResume()
    }

    private fun injectDependencies() {
        // The component is built from the app component, a navigator factory for this activity and
        // a module that wraps this activity.
        val splashComponent = DaggerSplashComponent.builder()
                .appComponent(applicationComponent)
                .navigatorFactory(NavigatorFactory(this))
                .splashScreenModule(SplashScreenModule(this))
                .build()

        splashComponent.bind(this)
    }

    private fun openIntent(intent: Intent) {
        startActivity(intent)
    }

    private fun setupAnimatedSplash() {
        window.apply {
            // The status bar takes the splash background colour, unlike the transparent bar of the
            // plain path.
            statusBarColor = getColor(this@SplashScreenActivity, R.color.background_splash)
        }
        // The layout is set here rather than in onCreate, so only the animated path inflates the
        // animation view.
        setContentView(R.layout.activity_splash_screen)
        // This listener is the only way out of the animated splash; without it, onResume would
        // never be called on this path.
        splashScreenAnimationView.addAnimatorListener(animatorListener)
    }
}
