package base.module.app.bean.data;

/**
 * Marks a plain data holder of the app.
 */
public interface DataItem {
}
