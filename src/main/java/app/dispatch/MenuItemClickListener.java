package app.dispatch;

/** Listens for clicks on the items of a menu view. */
public interface MenuItemClickListener {
}
