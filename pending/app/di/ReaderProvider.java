package app.di;

import data.DailyPlaylistApi;
import if0.w_2;
import tw.e_2;
import tw.h_2;

/**
 * The w_2 parameter is named retrofit; it is passed straight on.
 */
public final class ReaderProvider implements e_2<DailyPlaylistApi> {
    public static DailyPlaylistApi provideReader(DorveLioModule instance, w_2 retrofit) {
        return h_2.f(instance.provideDorveLioApi(retrofit));
    }
}
