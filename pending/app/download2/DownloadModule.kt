/*
 * Dagger module that wires up downloading tracks to the device. The data source is built from an
 * API service and a global id, both taken from the application resolved from the context, plus the
 * auth session. The repository wraps that data source. Separate providers build the output-stream
 * factory, the stream processor and the premium-based constraint rules. None of the providers is
 * scoped, so Dagger builds a new instance for every injection.
 */
package app.download2

import android.content.ContentResolver
import android.content.Context
import api.ApiServiceProvider
import app.download.DownloadFileOutputStream
import app.download.DownloadDataSource
import app.download.DownloadDataSourceImpl
import app.download.DownloadRepository
import app.download.DownloadRepositoryApi
import app.download.Function1Like
import app.download.StreamProcessor
import app.download.StreamProcessorImpl
import app.download.UriOutputStreamFactory
import app.domain.interactors.BillingStatusChecker
import auth.AuthSession
import constraints.PremiumRulesProvider
import constraints.RulesProvider
import dagger.Module
import dagger.Provides
import java.io.OutputStream
import net.solnoto.core.model.ConstraintRules
import provider.AppProvider
import com.app.tools.crypto.StreamWrapper

/**
 * Dagger модель для загрузки треков на устройство
 */
@Module
class DownloadModule {

    @Provides
    fun provideDownloadDataSource(context: Context, appToken: AuthSession): DownloadDataSource {
        val apiService = ApiServiceProvider.createApiService(AppProvider.getApp(context))
        val ident = AppProvider.getApp(context).globalId
        // The auth session is handed to the data source unchanged.
        return DownloadDataSourceImpl(apiService, ident, appToken)
    }

    @Provides
    fun provideDownloadManager(
        context: Context,
        repository: DownloadDataSource
    ): DownloadRepositoryApi {
        // Gets the DownloadDataSource from the provider above, together with the context's
        // ContentResolver.
        return DownloadRepository(
            AppProvider.getApp(context), repository,
            context.contentResolver
        )
    }

    @Provides
    fun provideOutputWriter(
        outputStreamProvider: StreamWrapper<OutputStream, String>,
        contentResolver: ContentResolver
    ): Function1Like<DownloadFileOutputStream, m3.a_2?> {
        // Uses the ContentResolver injected here, not one taken from a context.
        return UriOutputStreamFactory(outputStreamProvider, contentResolver)
    }

    @Provides
    fun provideDownloadRequestFactory(): StreamProcessor {
        return StreamProcessorImpl()
    }

    @Provides
    fun provideConstraintRulesProvider(checkPremiumUseCase: BillingStatusChecker): RulesProvider<ConstraintRules> {
        return PremiumRulesProvider(checkPremiumUseCase)
    }
}
