package app.chart.view;

/** Receives a change of type T. */
public interface Callback<T> {
    void onChange(T event);
}
