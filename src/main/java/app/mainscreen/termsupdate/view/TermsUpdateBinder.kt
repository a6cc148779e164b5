/*
 * Single method that binds a TermsUpdateLayout; the interface holds no state.
 */
package app.mainscreen.termsupdate.view

import io.dortatia.connect.mainScreen.features.termsUpdate.view.TermsUpdateLayout

interface TermsUpdateBinder { fun bind(termsUpdateLayout: TermsUpdateLayout) }
