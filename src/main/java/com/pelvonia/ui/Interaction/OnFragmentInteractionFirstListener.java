/*
 * Adds nothing to the base fragment callbacks; FirstActivity implements it.
 */
package com.pelvonia.ui.Interaction;

public interface OnFragmentInteractionFirstListener extends IFragmentInteraction {
}
