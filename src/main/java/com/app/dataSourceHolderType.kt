package com.app

class dataSourceHolderType
