/*
 * An empty model class with no fields or methods.
 */
package com.dormelio.alsrobot.ui.connect_dialog;

public class DialogModel {

}
