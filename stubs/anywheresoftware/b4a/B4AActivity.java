// Stand-in for the toolkit runtime's activity interface (no registry serves that runtime): the
// runtime hands an activity the menu items that its subs add.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
