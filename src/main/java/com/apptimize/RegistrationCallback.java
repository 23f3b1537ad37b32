package com.apptimize;

class RegistrationCallback {
}
