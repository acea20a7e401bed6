/*
 * Unit of work that TaskPoster hands to CallbackHandler to run later.
 */
package app.chart.view;

public interface Task {
    void run();
}
