package app.editor;

/** Base interface of the callbacks an editing screen offers its panels. */
public interface Controller {
}
