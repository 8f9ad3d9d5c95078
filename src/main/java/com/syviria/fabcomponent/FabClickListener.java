package com.syviria.fabcomponent;

/**
 * Receives the clicks of a {@link FabComponent}.
 */
public interface FabClickListener {

  /**
   * The listener's id. The component keeps one added listener per id (adding another with the
   * same id replaces it) and calls them from the highest id down.
   */
  int getId2();

  /**
   * Called when a button of the component is clicked.
   *
   * @param component the component
   * @param button    the clicked button, or null for a click on the main button of a component
   *                  that shows no buttons
   * @param id        the id of the clicked button (the component's own id when button is null)
   */
  void onButtonAction(FabComponent component, FabButton button, int id);

}
