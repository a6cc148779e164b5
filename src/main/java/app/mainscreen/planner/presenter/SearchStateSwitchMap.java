/*
 * Holds two lookup tables that turn a MainScreenSection ordinal into a small case number: START
 * maps to 1, AUTOCOMPLETE to 2 and RESULTS to 3. Any other constant keeps the array default of 0.
 */
package app.mainscreen.planner.presenter;

import app.mainscreen.presenter.MainScreenSection;

public final class SearchStateSwitchMap {
  // Ordinal-to-case lookup tables used by switch statements over MainScreenSection.
  public static final int[] $SwitchMap$app$mainscreen$presenter$MainScreenSection = new int[MainScreenSection.values().length];

  /**
   * Left unassigned at its declaration and filled in the static block after the first table, with
   * the same three entries.
   */
  public static final int[] $SwitchMap$app$mainscreen$presenter$MainScreenSection$;

  static {
    $SwitchMap$app$mainscreen$presenter$MainScreenSection[MainScreenSection.START.ordinal()] = 1;
    $SwitchMap$app$mainscreen$presenter$MainScreenSection[MainScreenSection.AUTOCOMPLETE.ordinal()] = 2;
    $SwitchMap$app$mainscreen$presenter$MainScreenSection[MainScreenSection.RESULTS.ordinal()] = 3;
    // Sized from values().length when the class loads, so a constant added to the enum gets a slot
    // holding 0 rather than an index out of range.
    $SwitchMap$app$mainscreen$presenter$MainScreenSection$ = new int[MainScreenSection.values().length];
    $SwitchMap$app$mainscreen$presenter$MainScreenSection$[MainScreenSection.START.ordinal()] = 1;
    $SwitchMap$app$mainscreen$presenter$MainScreenSection$[MainScreenSection.AUTOCOMPLETE.ordinal()] = 2;
    $SwitchMap$app$mainscreen$presenter$MainScreenSection$[MainScreenSection.RESULTS.ordinal()] = 3;
  }
}
