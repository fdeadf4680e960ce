/*
 * Has no fields, so an instance conveys information only through its type.
 */
package com.solbelio.note.model;

public class MainRestartEvent {
}
