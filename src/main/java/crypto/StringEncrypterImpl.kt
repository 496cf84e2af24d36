package crypto

import app.common.StringEncrypter

class StringEncrypterImpl : StringEncrypter
