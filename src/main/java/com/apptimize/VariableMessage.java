package com.apptimize;

class VariableMessage {
}
