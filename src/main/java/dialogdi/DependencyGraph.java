package dialogdi;

import com.app.warningdialog.presentation.view.WarningDialog;

import dialogmodule.WarningDialogModule;

/**
 * The warning dialogs' component: injects the presenter that its module makes.
 */
public final class DependencyGraph {

    private final WarningDialogModule warningDialogModule;

    private DependencyGraph(WarningDialogModule warningDialogModule) {
        this.warningDialogModule = warningDialogModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(WarningDialog dialog) {
        dialog.setPresenter(warningDialogModule.providePresenter());
    }

    public static final class Builder {
        private WarningDialogModule warningDialogModule;

        public Builder warningDialogModule(WarningDialogModule module) {
            this.warningDialogModule = module;
            return this;
        }

        public DependencyGraph build() {
            return new DependencyGraph(warningDialogModule);
        }
    }
}
