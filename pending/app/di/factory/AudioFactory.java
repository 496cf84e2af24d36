/*
 * Adapts AudioModule2.provideAudio into a Dagger Factory. get() takes a repository from the
 * injected provider and passes it, with the stored module, to the static provideAudio.
 * provideAudio returns the module's result only after checkNotNullFromProvides, which throws
 * NullPointerException on null. create() just calls the constructor.
 */
package app.di.factory;

import app.personinfo.di.PersonInfoComponent;
import personinfo.PersonInfoRepository;

/**
 * Supplies PersonInfoComponent from a PersonInfoRepository through AudioModule2.provideAudio. The
 * repository provider is read on every get() call.
 */
public final class AudioFactory implements dagger.internal.Factory<PersonInfoComponent> {
  private final AudioModule2 audioModule;

  private final javax.inject.Provider<PersonInfoRepository> provider;

  public AudioFactory(AudioModule2 audioModule, javax.inject.Provider<PersonInfoRepository> provider) {
    this.audioModule = audioModule;
    this.provider = provider;
  }

  @Override
  public PersonInfoComponent get() {
    return provideAudio(audioModule, provider.get());
  }

  public static AudioFactory create(AudioModule2 audioModule,
      javax.inject.Provider<PersonInfoRepository> provider) {
    return new AudioFactory(audioModule, provider);
  }

  public static PersonInfoComponent provideAudio(AudioModule2 audioModule,
      PersonInfoRepository provider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(audioModule.provideAudio(provider
    ));
  }
}
