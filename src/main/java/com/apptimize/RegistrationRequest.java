package com.apptimize;

class RegistrationRequest {
}
