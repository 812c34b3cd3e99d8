package database;

/** Handle for maintaining the download record store. */
public interface Maintainer {
}
