package app.personinfo.di;

import analytics.TrackerInitializer;
import app.analytics.session.ScreenSessionTracker;
import dagger.internal.Preconditions;

/**
 * The person-info component, written in the style of Dagger's generated components: both bindings
 * of PersonInfoComponentModule are unscoped, so each call builds a new tracker.
 */
public final class DaggerPersonInfoComponentBase extends PersonInfoComponentBase {

    private final PersonInfoComponentModule personInfoComponentModule;

    private DaggerPersonInfoComponentBase(PersonInfoComponentModule personInfoComponentModule,
                                          PersonInfoDependencies personInfoDependencies) {
        this.personInfoComponentModule = personInfoComponentModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public ScreenSessionTracker getLocalDataSource() {
        return Preconditions.checkNotNullFromProvides(personInfoComponentModule.provideRemoteDataSource());
    }

    @Override
    public TrackerInitializer getRemoteDataSource() {
        return Preconditions.checkNotNullFromProvides(personInfoComponentModule.provideLocalDataSource());
    }

    public static final class Builder {

        private PersonInfoComponentModule personInfoComponentModule;

        private PersonInfoDependencies personInfoDependencies;

        private Builder() {
        }

        public Builder personInfoComponentModule(PersonInfoComponentModule personInfoComponentModule) {
            this.personInfoComponentModule = Preconditions.checkNotNull(personInfoComponentModule);
            return this;
        }

        public Builder personInfoDependencies(PersonInfoDependencies personInfoDependencies) {
            this.personInfoDependencies = Preconditions.checkNotNull(personInfoDependencies);
            return this;
        }

        public PersonInfoComponentBase build() {
            if (personInfoComponentModule == null) {
                this.personInfoComponentModule = new PersonInfoComponentModule();
            }
            Preconditions.checkBuilderRequirement(personInfoDependencies, PersonInfoDependencies.class);
            return new DaggerPersonInfoComponentBase(personInfoComponentModule, personInfoDependencies);
        }
    }
}
