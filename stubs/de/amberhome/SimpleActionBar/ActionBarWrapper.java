// Stand-in for the SimpleActionBar library (de.amberhome.SimpleActionBar.ActionBarWrapper): only used as a parameter type.
package de.amberhome.SimpleActionBar;

public class ActionBarWrapper {
}
