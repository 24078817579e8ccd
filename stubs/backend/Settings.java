// Replacement of the app's backend (issue 14): the settings of the "me" tab (units, reminders,
// switches, notices, skins, lab features) and the app's own lists there.
package backend;

import static backend.Server.Fail;

/**
 * The user's settings are kept on the user (or the role) as the app sets them and given back in
 * the fields that it reads.
 */
class Settings {

    private final Store store;

    Settings(Store store) {
        this.store = store;
    }

    void register() {
        // The entries of the "me" tab and their badges are the maker's content: there is no list
        // here, and the app keeps the one that it ships (SettingsFragmentNew.initData).
        Server.on(r -> {
            throw new Fail(9004, "no function list");
        }, "function/functionMsg", "function/functionList");
    }
}
