package com.app.tools

class DeviceActionReceiver
