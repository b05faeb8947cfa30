/*
 * Handles the reply from an album picker through nineteen ResultCallback fields, pickAlbumResult1
 * to pickAlbumResult19, each reading the "album_result" string list from the returned Intent.
 * Seventeen of them require RESULT_OK, a non-empty list and a non-empty first path. Only then do
 * they read that first path inside a try block whose catch prints an InvalidArgumentException.
 * pickAlbumResult8 and pickAlbumResult14 stop their guard at the size test and only call
 * TextUtils.isEmpty on the first path. The callbacks share no state; each one works only from the
 * arguments of its own onResult call.
 */
package app.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixmenex.videomaker.videoeditor.bibu.DataMainActivity;
import com.alvaza.exception.InvalidArgumentException;

import java.util.ArrayList;

/**
 * The nineteen callbacks are public instance fields, so each AlbumPickerCallbacks object builds
 * its own set, in declaration order, when it is constructed.
 */
public class AlbumPickerCallbacks {
    /**
     * A reply of ["", "/b.jpg"] is ignored by this callback, because only the first entry is
     * tested and it is empty, even though the second path is set.
     */
    public DataMainActivity.ResultCallback pickAlbumResult1 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            // path is assigned inside the condition, and only when resultCode equals RESULT_OK,
            // because && stops at the first operand that is false.
            ArrayList<String> path;
            // Cancelled picks do nothing. The size check runs before
            // get(0), so an empty list never throws, and an empty first path is skipped. When the
            // result is OK, the intent must carry the "album_result" extra.
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    // keeps the catch clause for the checked exception valid
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    // get(0) cannot throw here, since the guard already proved that the list has
                    // at least one element and that element is non-empty.
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    // printStackTrace writes to standard error and returns normally, so an
                    // InvalidArgumentException never leaves this callback.
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * A cancelled pick changes nothing, and an OK reply with an empty list stops at size() > 0
     * before any element is touched.
     */
    public DataMainActivity.ResultCallback pickAlbumResult2 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            // On RESULT_OK, result must be non-null and carry the extra: getStringArrayListExtra
            // returns null for a missing key, and size() would then throw a NullPointerException
            // that this method does not catch.
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * With RESULT_OK and ["/DCIM/a.jpg"] all three tests pass and the try block runs; with []
     * evaluation stops at size() > 0 and get(0) is never called.
     */
    public DataMainActivity.ResultCallback pickAlbumResult3 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        // The null literal can be cast to any reference type, so this line
                        // compiles; the statement sits under a constant false condition and is not
                        // executed.
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Each callback repeats the "album_result" literal, so a change to that key has to be made in
     * all nineteen.
     */
    public DataMainActivity.ResultCallback pickAlbumResult4 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            // TextUtils.isEmpty treats both null and "" as empty, so a list whose first entry is
            // null is rejected just like one whose first entry is an empty string.
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Any result code other than RESULT_OK, such as RESULT_CANCELED (0) or a custom code, falls
     * through, and the callback returns with no side effects.
     */
    public DataMainActivity.ResultCallback pickAlbumResult5 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    // Only the first selected path is read; further entries, such as the second of
                    // two picks, are not looked at by this callback.
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * The order of the guard's tests matters: resultCode first, then list size, then the first
     * element, so each test runs only after the one before it has passed.
     */
    public DataMainActivity.ResultCallback pickAlbumResult6 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Tracing ["/x.mp4", ""] with RESULT_OK: the guard passes, because only index 0 is checked for
     * emptiness and the empty second entry is never inspected.
     */
    public DataMainActivity.ResultCallback pickAlbumResult7 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * This guard differs from most of the others: it checks only RESULT_OK and a non-empty list,
     * so an OK reply of [""] or [null] gets past the condition.
     */
    public DataMainActivity.ResultCallback pickAlbumResult8 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            // The size test still runs before get(0) on the next line, so an empty list returns
            // without an IndexOutOfBoundsException.
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0) {
                // A null first entry does not throw here, because isEmpty accepts null and returns
                // true for it.
                TextUtils.isEmpty(path.get(0));
            }
        }
    };
    /**
     * RESULT_OK with [null] is rejected here by isEmpty, unlike in pickAlbumResult8 and
     * pickAlbumResult14, whose guards end at the size test.
     */
    public DataMainActivity.ResultCallback pickAlbumResult9 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public DataMainActivity.ResultCallback pickAlbumResult10 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            // The extra must have been stored as a string ArrayList under exactly "album_result";
            // paths stored under any other key reach this guard as null.
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public DataMainActivity.ResultCallback pickAlbumResult11 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    // Because of this catch, an InvalidArgumentException ends only this handler,
                    // and its caller sees onResult return normally.
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * For a cancelled picker, RESULT_CANCELED fails the first test, so result may even be null or
     * lack the extra, and nothing is read from it.
     */
    public DataMainActivity.ResultCallback pickAlbumResult12 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    // With a reply of ["/a.jpg", "/b.jpg"], the value read is "/a.jpg", so the
                    // order of the list decides which path is used.
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public DataMainActivity.ResultCallback pickAlbumResult13 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Like pickAlbumResult8, this guard ends at the size test, and the isEmpty call on the next
     * line runs on whatever the first entry is.
     */
    public DataMainActivity.ResultCallback pickAlbumResult14 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0) {
                // get(0) is reached only after size() > 0 held, so there is always an element to
                // return, possibly null.
                TextUtils.isEmpty(path.get(0));
            }
        }
    };
    public DataMainActivity.ResultCallback pickAlbumResult15 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            // path has no initialiser, and the compiler accepts the later get(0) calls only
            // because each later && operand runs after the assignment made in the second one.
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * If the extra is missing on an OK reply, size() throws while the condition is evaluated,
     * before the try block below starts, so its catch cannot handle it.
     */
    public DataMainActivity.ResultCallback pickAlbumResult16 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public DataMainActivity.ResultCallback pickAlbumResult17 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            // Example of a rejected OK reply: [""] passes size() > 0 (size 1), then fails
            // !isEmpty, so the try block is skipped.
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public DataMainActivity.ResultCallback pickAlbumResult18 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    // This get(0) returns the same element the guard tested, since nothing in this
                    // method changes the list between the two calls.
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * This last callback matches pickAlbumResult1 line for line, so any change to the shared check
     * has to be repeated in the other eighteen.
     */
    public DataMainActivity.ResultCallback pickAlbumResult19 = new DataMainActivity.ResultCallback() {
        @Override
        public void onResult(Context cxt, int resultCode, Intent result) {
            ArrayList<String> path;
            if (resultCode == Activity.RESULT_OK && (path = result.getStringArrayListExtra("album_result")).size() > 0 && !TextUtils.isEmpty(path.get(0))) {
                try {
                    if (false) {
                        throw (InvalidArgumentException) null;
                    }
                    String mt = path.get(0);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
