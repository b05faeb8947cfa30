package app.editor.util;

import app.editor.common.EditSessionHost;

/** The edit state as panels hold it; always an {@link EditState}. */
public interface EditHolder extends EditSessionHost {
}
