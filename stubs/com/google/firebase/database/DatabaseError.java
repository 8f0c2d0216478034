package com.google.firebase.database;

/** Stand-in for the Firebase client's DatabaseError; the in-memory stand-in never fails a read. */
public class DatabaseError {
}
