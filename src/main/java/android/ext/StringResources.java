/*
 * Reads string resources through MainService.context, so it works only after the service has been
 * created.
 */
package android.ext;

class StringResources {

    static String getString(int resId) {
        return MainService.context.getString(resId);
    }
}
