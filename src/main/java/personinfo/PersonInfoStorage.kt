/*
 * Single encrypted store for one PersonInfoStorageData, handed a fixed preferences name and key
 * and a Gson instance that reads PersonInfo through a custom deserializer and writes nulls
 * explicitly. getInstance lazily builds the only instance with the encrypter taken from the app
 * provider.
 */
package personinfo

import android.content.Context
import app.common.EncryptedStorage
import app.common.StringEncrypter
import provider.AppProvider
import app.profile.PersonInfo
import com.app.authorization.personinfo.data.PersonInfoDeserializer
import com.google.gson.GsonBuilder

class PersonInfoStorage private constructor(context: Context, stringEncrypter: StringEncrypter) :
    EncryptedStorage<PersonInfoStorageData>(
        context,
        stringEncrypter,
        "com.p74.player.person_info_preferences",
        "person_info_key",
        PersonInfoStorageData::class.java,
        GsonBuilder()
            .registerTypeAdapter(PersonInfo::class.java, PersonInfoDeserializer())
            .serializeNulls()
            .create()
    ) {

    companion object {
        /**
         * Volatile so a thread that sees a non-null instance in the unlocked check also sees it
         * fully constructed.
         */
        @Volatile
        private var instance: PersonInfoStorage? = null

        fun getInstance(context: Context): PersonInfoStorage {
            // The unlocked check skips locking once created; the second check inside the lock
            // stops two threads from both building it.
            if (instance == null) {
                synchronized(PersonInfoStorage::class.java) {
                    if (instance == null) {
                        val appProvider =
                            AppProvider.from(context)
                        instance =
                            PersonInfoStorage(
                                context,
                                appProvider.singleValueStorageEncripter
                            )
                    }
                }
            }
            return instance!!
        }
    }
}
